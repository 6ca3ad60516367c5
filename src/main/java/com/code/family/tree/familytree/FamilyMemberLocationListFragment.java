/*
 * Lists member counts by province, city and county for one surname. onCreate takes the current
 * SurnameCulture from a FamilyMemberTabActivity host. onActivityCreated then starts the first
 * load, so the surname is already known when getUrl builds the address. The base list fragment
 * uses getUrl and getParments to form the request, ProcessData to turn the response into rows, and
 * newAdapter to show them. Tapping a row opens OtherFamilyMemberListFragment in a
 * CommonActivityWithFragment, with that row passed as text.
 */
package com.code.family.tree.familytree;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.bean.req.ReqGetNotice;
import com.code.family.tree.bean.resp.RespSurCount;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;

import java.util.List;

/**
 *
 * func: 家族成员数量列表页面.省市区
 *
 *
 */
public class FamilyMemberLocationListFragment extends CommonListViewFragment<RespSurCount.DataBean> {

    /**
     * Stays null when the host is not a FamilyMemberTabActivity; getUrl then drops the surname
     * query.
     */
    private SurnameCulture currentCulture;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
            // The surname is appended as is, e.g. a surname of 王 gives "...?surname=王".
            return UrlConfig.getInstances().api_get_location_surname() + "?surname=" + currentCulture.getSurname();
        }
        return UrlConfig.getInstances().api_get_location_surname();
    }

    @Override
    protected String getParments(int pageNo, boolean isRefresh) {
        // A fresh ReqGetNotice with no fields set, so the body is the same for every page and
        // refresh.
        ReqGetNotice msg = new ReqGetNotice();
        int lastId = isRefresh ? datas.size() : 0;
        DebugUtil.debug("请求参数：" + msg.toString());
        return msg.toString();
    }

    @Override
    protected CommonBaseAdapter<RespSurCount.DataBean> newAdapter() {
        return new FamilyMemberLocationAdapter(getContext(), datas);
    }

    @Override
    protected List<RespSurCount.DataBean> ProcessData(String response) {
        RespSurCount resp = JSONObject.parseObject(response, RespSurCount.class);
        // Returns the data list of the parsed response as the rows for this load.
        return resp.getData();
    }

    @Override
    protected boolean lsLast(String response) {
        // Ignores the response and returns the base class's isLastPage flag.
        return isLastPage;
    }

    @Override
    protected void onListItemClick(RespSurCount.DataBean bean, int position) {
        super.onListItemClick(bean, position);
        // Fast repeat taps are dropped after the base handler has run, so no second screen opens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        DebugUtil.debug("点击了item");
        //其他家族成员列表页面
        Bundle otherFamilyBundle = new Bundle();
        otherFamilyBundle.putString("title", "成员列表");
        // The row's toString text is passed under "data" for the member list screen to read.
        otherFamilyBundle.putString("data", bean.toString());
        otherFamilyBundle.putBoolean("show_toolbar", false);
        CommonActivityWithFragment.launch(getActivity(), OtherFamilyMemberListFragment.class, otherFamilyBundle, false, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after onCreate has set currentCulture.
        loadFirstPage();
    }

}
