/*
 * Shows a family member list as a fragment, reading from the launching activity's intent whose
 * list it shows and whether it is the user's own. The member id falls back to the current user and
 * "own" defaults to true. Because onCreate fills these fields before onActivityCreated loads the
 * first page, getUrl can use them. Each response is flattened so every member is followed by their
 * wife. Tapping a member opens a detail screen that allows editing only for the user's own list.
 * An add-member event reloads the list from the first page.
 */
package com.code.family.tree.myfamilytree;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.bean.req.ReqGetNotice;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.eventbean.EventBusRefreshAddMember;
import com.code.family.tree.familytree.MemberInfoFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.widget.familytree.FamilyBean;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyMyMemberListFragment extends CommonListViewFragment<FamilyBean> {


    /**
     * Chooses between the own-list and other-user endpoints and is passed on as the edit
     * permission for the detail screen.
     */
    public boolean isMine;
    public String memberId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberId = getActivity().getIntent().getStringExtra("UserMemberId");
        // A missing or blank intent extra falls back to the logged-in user's member id.
        if (StringUtils.isBlank(memberId)) {
            memberId = String.valueOf(currentUserInfo.getMemberId());
        }
        // Missing extra means true, so the list is treated as the user's own unless the caller
        // says otherwise.
        isMine = getActivity().getIntent().getBooleanExtra("IsMine", true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFirstPage();
    }

    @Override
    protected String getUrl(int nPage, boolean refresh) {
        // The concatenation binds inside the false branch, so memberId is appended only to the
        // other-user URL; nPage and refresh are ignored, giving the same URL for every page.
        return isMine ? UrlConfig.getInstances().api_get_my_list() : UrlConfig.getInstances().api_get_other_list() + memberId;
    }

    @Override
    protected String getParments(int nPage, boolean refresh) {
        // The body is a freshly constructed request object with no fields set, so the page number
        // never reaches the server.
        ReqGetNotice reqGetNotice = new ReqGetNotice();
        if (refresh) {
            datas.size();
        }
        DebugUtil.debug("请求参数：" + reqGetNotice.toString());
        return reqGetNotice.toString();
    }

    @Override
    protected CommonBaseAdapter<FamilyBean> newAdapter() {
        return new MemberListAdapter(getContext(), datas);
    }

    @Override
    protected List<FamilyBean> ProcessData(String s) {
        MyFamilyTreeListResp treeResp = JSONObject.parseObject(s, MyFamilyTreeListResp.class);
        List<FamilyBean> tmp = treeResp.getData();
        List<FamilyBean> beans = new ArrayList<>();
        // 每个成员后面紧跟其配偶
        for (FamilyBean bean : tmp) {
            beans.add(bean);
            if (null != bean.getWife()) {
                beans.add(bean.getWife());
            }
        }

        return beans;
    }

    @Override
    protected boolean lsLast(String s) {
        // Ignores the response text and reports the isLastPage flag held by the base class.
        return isLastPage;
    }

    @Override
    protected void onListItemClick(FamilyBean familyBean, int i) {
        super.onListItemClick(familyBean, i);
        // A second tap in quick succession is dropped so the detail screen is not opened twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "成员信息");
        // The bean's string form is passed as "data" for the detail fragment to read back.
        bundle.putString("data", familyBean.toString());
        bundle.putBoolean("canEdit", isMine);
        CommonActivityWithFragment.launch(getContext(), MemberInfoFragment.class, bundle);
    }


    /**
     * 添加成功后要刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusRefreshAddMember refresh) {
        loadFirstPage();
    }


}
