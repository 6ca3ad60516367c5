/*
 * Shows the current user's paged list of draw-money records, fetched from the draw-money record
 * endpoint and parsed with Gson into TiXianItem rows. The overrides feed the inherited
 * CommonListViewFragment list flow: getUrl builds the paged address, getParments supplies the
 * request body, ProcessData turns each response into rows, newAdapter binds them and lsLast
 * reports the inherited last-page flag. The list starts over from its first page when the view is
 * created and whenever an EventBusRefreshDrawMoney event arrives on the main thread. A toolbar
 * menu event whose tag matches the draw title opens the apply screen.
 */
package com.code.family.tree.fragment;

import android.os.Bundle;
import android.view.View;

import com.code.family.tree.R;
import com.code.family.tree.adapter.DrawMoneyRecordListAdapter;
import com.code.family.tree.bean.TiXianItem;
import com.code.family.tree.bean.req.ReqGetMsg;
import com.code.family.tree.bean.resp.RespAllDrawMoney;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.eventbean.EventBusRefreshDrawMoney;
import com.code.family.tree.eventbean.EventRightAdd;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.google.gson.Gson;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDrawMoneyListFragment extends CommonListViewFragment<TiXianItem> {
    public static final String ARGS_SLUG = "args_slug";
    private String currentSurname;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the shared layout's search bar and radio selector, so this screen shows only the
        // plain record list.
        ll_search_root.setVisibility(View.GONE);
        rg_sel.setVisibility(View.GONE);

        initCustomView();
        loadFirstPage();
    }

    private void initCustomView() {
    }

    @Override
    protected int customLayoutResId() {
        return R.layout.fragment_listview_drawmoney;
    }

    @Override
    protected String getUrl(int pageIndex, boolean isRefresh) {
        String url = UrlConfig.getInstances().api_get_my_drawmoney_record();
        //URL 地址添加分页参数
        int page = pageIndex;

        String searchStr = et_search.getText().toString ();
        // Normal loads ask for 20 rows at pageIndex. On refresh the page becomes requestPageIndex
        // and the size grows to cover every row already shown, so one request can replace them,
        // with 20 as a floor: 35 loaded rows give pageSize=35, and 8 rows give pageSize=20.
        int pageSize = 20;
        if (isRefresh) {
            page = this.requestPageIndex;
            pageSize = datas.size();
            if (pageSize < 20) {
                pageSize = 20;
            }
        }
        url = url + "?pageSize=" + pageSize + "&pageNum=" + page;
        return url;
    }


    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        ReqGetMsg req = new ReqGetMsg();
        return  req.toString();
    }

    @Override
    protected CommonBaseAdapter<TiXianItem> newAdapter() {
        return new DrawMoneyRecordListAdapter(getContext(), datas);
    }

    @Override
    protected List<TiXianItem> ProcessData(String respData) {
        Gson gson = new Gson();
        // Expects the response to carry a data object holding rows; those rows become this page's
        // items.
        RespAllDrawMoney raw = gson.fromJson(respData, RespAllDrawMoney.class);
        return raw.getData().getRows();
    }

    @Override
    protected boolean lsLast(String respData) {
        // Ignores the response body and returns the inherited isLastPage flag.
        return isLastPage;
    }

    @Override
    protected void onListItemClick(TiXianItem o, int position) {
        if (ClickUtils.isFastDoubleClick()) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusRefreshDrawMoney event) {
        loadFirstPage();
    }


    public static MyDrawMoneyListFragment newInstance(String slug, boolean buyGongpin) {
        Bundle args = new Bundle();
        args.putString(ARGS_SLUG, slug);
        args.putBoolean("buyGongpin", buyGongpin);

        MyDrawMoneyListFragment fragment = new MyDrawMoneyListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void menuClick(EventRightAdd event) {
        String tag = event.getTag();

        // The tag is compared with the localized draw_title text, so a sender must use that same
        // string resource for the apply screen to open; any other tag is only logged.
        if ((getString(R.string.draw_title)).equals(tag)) {
            Bundle b = new Bundle();
            b.putString("title", "申请");
            b.putString("date", "");
            b.putBoolean("show_toolbar", false);

            // Opens the apply fragment in a new host screen with a fixed title, an empty date and
            // the toolbar hidden.
            CommonActivityWithFragment.launch(getContext(), AddDrawMoneyApplyFragment.class, b, false, false);

        } else {
            DebugUtil.debug("不关心的数据！");
        }
    }
}
