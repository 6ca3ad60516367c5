/*
 * Shows a paged list of notices and, on a tap, fetches that notice and shows it in a dialog. The
 * inherited list fragment drives loading: it asks getUrl and getParments for each request, turns
 * each reply into rows with ProcessData, and renders them through the adapter from newAdapter. A
 * tap goes to onListItemClick, which makes a second request by notice id and builds an AlertDialog
 * from the reply's "data" object.
 */
package com.code.family.tree.notice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.req.ReqGetNotice;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;
import com.evmelin.appdevcore.utils.StringUtils;

import java.util.List;

/**
 * 通知列表，点击查看通知详情
 */
public class NoticeListFragment extends CommonListViewFragment<RespNotice.DataBean> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared list layout's search bar is hidden, since this list offers no search.
        ll_search_root.setVisibility(View.GONE);
        setEmptyTips("暂无通知");
        loadFirstPage();
    }

    @Override
    protected String getUrl(int pageIndex, boolean isRefresh) {
        // Neither the URL nor the body depends on pageIndex or isRefresh, so every page request is
        // the same.
        return UrlConfig.getInstances().api_get_notice_list();
    }

    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        return new ReqGetNotice().toString();
    }

    @Override
    protected CommonBaseAdapter<RespNotice.DataBean> newAdapter() {
        return new CommonBaseAdapter<RespNotice.DataBean>(getContext(), datas) {
            @Override
            public void convert(ViewHolder holder, RespNotice.DataBean item) {
                holder.setText(R.id.tv_title, item.getNoticeTitle());
                // A blank creation time shows as an empty string.
                holder.setText(R.id.tv_time, StringUtils.isBlank(item.getCreateTime()) ? "" : item.getCreateTime());
            }

            @Override
            public int getResLayoutId() {
                return R.layout.item_notice;
            }
        };
    }

    @Override
    protected List<RespNotice.DataBean> ProcessData(String ansData) {
        // The reply must be a RespNotice JSON object, and its "data" array becomes the rows for
        // this page.
        return JSON.parseObject(ansData, RespNotice.class).getData();
    }

    @Override
    protected boolean lsLast(String ansData) {
        return isLastPage;
    }

    @Override
    protected void onListItemClick(RespNotice.DataBean item, int position) {
        // Rapid repeat taps, judged by the app-wide ClickUtils timestamp, and null items are
        // ignored.
        if (ClickUtils.isFastDoubleClick() || item == null) {
            return;
        }
        loadData(UrlConfig.getInstances().api_get_notice_detail(item.getNoticeId()), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                // The detail comes as a single object under "data" and is parsed into the same
                // DataBean type that the list rows use.
                RespNotice.DataBean detail = JSON.parseObject(result).getObject("data", RespNotice.DataBean.class);
                // The reply can arrive after the fragment has left its activity, when getContext()
                // is null and no dialog can be built. A reply without "data" is also dropped.
                if (detail == null || getContext() == null) {
                    return;
                }
                // The content is rendered as HTML, so markup in noticeContent appears formatted. A
                // blank body gives an empty message, and the only button just closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(detail.getNoticeTitle())
                        .setMessage(Html.fromHtml(StringUtils.isBlank(detail.getNoticeContent()) ? "" : detail.getNoticeContent()))
                        .setPositiveButton(R.string.confirm, null)
                        .show();
            }
        });
    }
}
