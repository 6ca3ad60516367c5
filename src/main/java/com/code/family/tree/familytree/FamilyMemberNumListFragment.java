/*
 * Fragment that lists member counts by surname, fetched from the surname count endpoint. onCreate
 * takes the surname culture from the host activity, and onActivityCreated then loads the first
 * page. The base list class builds each request from getUrl and getParments and turns each
 * response into rows with ProcessData. Tapping a row opens that member's family tree.
 */
package com.code.family.tree.familytree;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.bean.req.ReqGetNotice;
import com.code.family.tree.bean.resp.RespSurCount;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.myfamilytree.MyFamilyTreeTabActivity;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;

import java.util.List;

/**
 *
 * func: 家族成员数量列表页面
 *
 *
 */
public class FamilyMemberNumListFragment extends CommonListViewFragment<RespSurCount.DataBean> {

    /**
     * Stays null when the host is not a FamilyMemberTabActivity, and getUrl then leaves out the
     * surname filter.
     */
    private SurnameCulture currentCulture;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs in onCreate, so the value is set before onActivityCreated calls loadFirstPage,
        // which reads it in getUrl.
        if (getActivity() instanceof FamilyMemberTabActivity) {
            currentCulture = ((FamilyMemberTabActivity) getActivity()).currentCulture;
            DebugUtil.debug("赋值成功：" + currentCulture);
        } else {
            DebugUtil.debug("------------");
        }
    }

    @Override
    protected String getUrl(int pageNo, boolean isRefresh) {
        if (currentCulture != null) {
            // For example, surname 李 gives the count URL followed by ?surname=李.
            return UrlConfig.getInstances().api_get_count_surname() + "?surname=" + currentCulture.getSurname();
        }
        return UrlConfig.getInstances().api_get_count_surname();
    }

    @Override
    protected String getParments(int pageNo, boolean isRefresh) {
        // The body is a new ReqGetNotice serialized with toString, and pageNo is not sent.
        ReqGetNotice msg = new ReqGetNotice();
        int lastId = isRefresh ? datas.size() : 0;
        DebugUtil.debug("请求参数：" + msg.toString());
        return msg.toString();
    }

    @Override
    protected CommonBaseAdapter<RespSurCount.DataBean> newAdapter() {
        return new FamilyMemberNumAdapter(getContext(), datas);
    }

    @Override
    protected List<RespSurCount.DataBean> ProcessData(String response) {
        RespSurCount resp = JSONObject.parseObject(response, RespSurCount.class);
        return resp.getData();
    }

    @Override
    protected boolean lsLast(String response) {
        // The last-page flag comes from the base class field, not from the response.
        return isLastPage;
    }

    @Override
    protected void onListItemClick(RespSurCount.DataBean bean, int position) {
        super.onListItemClick(bean, position);
        // Quick repeated taps return here, so only one tree page opens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        Intent intent = new Intent(getContext(), MyFamilyTreeTabActivity.class);
        // The member id is sent as a string, with IsMine set to false.
        intent.putExtra("UserMemberId", String.valueOf(bean.getMemberId()));
        intent.putExtra("IsMine", false);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFirstPage();
    }

}
