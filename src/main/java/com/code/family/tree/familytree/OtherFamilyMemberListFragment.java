/*
 * Shows a list of family members for one region, which the host activity passes in its intent
 * extras as a JSON string under "data". onCreate parses that region, getUrl builds the request URL
 * from its city, province and county names, and ProcessData flattens each returned member,
 * followed by their wife when present, into the rows shown by MemberListAdapter. Tapping a row
 * opens that member's tree screen marked as not the user's own. An EventBusRefreshAddMember event
 * reloads from the first page.
 */
package com.code.family.tree.familytree;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.bean.req.ReqGetNotice;
import com.code.family.tree.bean.resp.RespSurCount;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.eventbean.EventBusRefreshAddMember;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.myfamilytree.MemberListAdapter;
import com.code.family.tree.myfamilytree.MyFamilyTreeListResp;
import com.code.family.tree.myfamilytree.MyFamilyTreeTabActivity;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.widget.familytree.FamilyBean;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 家谱列表
 */
public class OtherFamilyMemberListFragment extends CommonListViewFragment<FamilyBean> {

    /**
     * Region parsed in onCreate; it stays null when the "data" extra is blank, and getUrl then
     * returns an empty URL.
     */
    private RespSurCount.DataBean currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dataStr=getActivity().getIntent().getExtras().getString("data");
        if(StringUtils.isNotBlank(dataStr)){
            // fastjson maps the JSON string onto RespSurCount.DataBean fields.
            currentItem=JSON.parseObject(dataStr,RespSurCount.DataBean.class);
            DebugUtil.debug("当前item:"+currentItem);
        }

    }

    @Override
    protected String getUrl(int pageIndex, boolean isRefresh) {

        // Without a region no query can be built, so the user gets a retry toast instead.
        if(currentItem==null){
            ViewUtil.showToast(getContext(),"请稍后重试！");
            return "";
        }
        // The URL depends only on the three region names, for example
        // ...?cityName=X&provinceName=Y&countyName=Z, whatever pageIndex is.
        return UrlConfig.getInstances().api_loc_member_list()+"?cityName="+currentItem.getCityName()+"&provinceName="+
                currentItem.getProvinceName()+"&countyName="+currentItem.getCountyName();
    }

    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        ReqGetNotice beaninfo = new ReqGetNotice();
        if (isRefresh) {
            datas.size();
        }

        // The body is whatever toString gives for a freshly created ReqGetNotice.
        DebugUtil.debug("请求参数：" + beaninfo.toString());
        return beaninfo.toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so currentItem is already set when getUrl is called.
        loadFirstPage();
    }


    @Override
    protected CommonBaseAdapter<FamilyBean> newAdapter() {
        return new MemberListAdapter(getContext(), datas);
    }

    @Override
    protected List<FamilyBean> ProcessData(String resultData) {
        List<FamilyBean> result=new ArrayList<>();
        List<FamilyBean> needAddLists=JSONObject.parseObject(resultData, MyFamilyTreeListResp.class).getData();

        // A member is always followed by their wife, so members A (wife W) and B (no wife) become
        // rows [A, W, B], more rows than the server returned.
        for(FamilyBean bean:needAddLists){
            result.add(bean);
            if(bean.getWife()!=null){
                result.add(bean.getWife());
            }
        }

        return result;
    }

    @Override
    protected boolean lsLast(String resultData) {
        // Ignores resultData and reports the base class's isLastPage flag.
        return isLastPage;
    }


    @Override
    protected void onListItemClick(FamilyBean item, int position) {
        super.onListItemClick(item, position);
        // Skips rapid repeat taps so only one tree screen opens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent =new Intent(getContext(), MyFamilyTreeTabActivity.class);
        // The member id is sent as a String, and IsMine=false marks the tree as belonging to
        // someone else.
        intent.putExtra("UserMemberId",String.valueOf(item.getId()));
        intent.putExtra("IsMine",false);
        startActivity(intent);
    }

    /**
     * Runs on the main thread, so the list reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusRefreshAddMember event){
        loadFirstPage();
    }


}
