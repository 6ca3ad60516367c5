/*
 * Shows a paged, searchable list of shop goods for one category, which newInstance supplies
 * through arguments. onViewCreated reads the category and the buyGongpin flag, makes the keyboard
 * search action reload page one, and loads it. The list base class then calls getUrl and
 * getParments to build each request, ProcessData to extract rows, and newAdapter to render them.
 * Tapping a row opens GoodsDetailFragment with that row serialized as JSON and the buyGongpin flag
 * passed along.
 */
package com.code.family.tree.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.req.GetUserInfoOa;
import com.code.family.tree.bean.req.ReqGetMsg;
import com.code.family.tree.bean.req.ReqReadedMsg;
import com.code.family.tree.bean.resp.ShopResp;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.shop.GoodsDetailFragment;
import com.code.family.tree.shop.ShopAdapter;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;

import java.util.List;

public class ShopIndexNormalFragment extends CommonListViewFragment<ShopResp.DataBean.RowsBean> {


    public static final String ARGS_SLUG = "args_slug";
    /**
     * The category id appended as categoryId. If the arguments lack it, string concatenation puts
     * the text "null" into the URL.
     */
    private String mSlug;
    /**
     * Set from the arguments and forwarded unchanged to the detail screen.
     */
    private boolean buyGongpin=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ll_search_root.setVisibility(View.VISIBLE);
        rg_sel.setVisibility(View.GONE);
        // getArguments() must be non-null here, which newInstance guarantees. A fragment created
        // any other way would throw at this line.
        mSlug = getArguments().getString(ARGS_SLUG);
        buyGongpin = getArguments().getBoolean("buyGongpin",false);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Closing the keyboard before reloading keeps the list in view. The search
                    // term itself is read later from et_search in getUrl.
                    KeyBoardUtils.closeKeybordWhenOpen(getActivity());
                    DebugUtil.debug("点击了搜索");
                    loadFirstPage();
                    return true;
                }
                return false;
            }
        });
        // The radio group is hidden above, and this listener only maps rb1 to 0, rb2 to 1 and
        // anything else to -2 for logging. It does not change the query.
        rg_sel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index;
                switch (checkedId) {
                    case R.id.rb1:
                        index = 0;
                        break;
                    case R.id.rb2:
                        index = 1;
                        break;
                    default:
                        index = -2;
                        break;
                }
                DebugUtil.debug("当前选中的是：" + index);

            }
        });
        loadFirstPage();
    }

    @Override
    protected String getUrl(int defaultLoadPage, boolean isLoadFirstPage) {
        String url = UrlConfig.getInstances().API_SHOP_LIST();

        int pageIndex = requestPageIndex;
        // A first-page load uses the base class's requestPageIndex, while loading further pages
        // uses the page number the caller passes in.
        int pageNum = isLoadFirstPage ? requestPageIndex : defaultLoadPage;

        String filter = et_search.getText().toString();

        int pageNumbers = 20;

        if (isLoadFirstPage) {
            // Refreshing page one asks for at least as many rows as are already shown, so a reload
            // keeps them visible. For example, 45 loaded rows gives pageSize=45, while 12 rows
            // gives the minimum of 20.
            pageNumbers = (datas.size() >= 20) ? datas.size() : 20;
        }

        if (StringUtils.isBlank(filter)) {
            url += "?pageSize=" + pageNumbers + "&pageNum=" + pageNum + "&categoryId=" + mSlug;
        } else {
            // The keyword is passed through Uri.encode, so spaces and non-ASCII search text are
            // escaped in the query string.
            url += "?pageSize=" + pageNumbers + "&pageNum=" + pageNum + "&categoryId=" + mSlug + "&keyword=" + Uri.encode(filter);
        }


        return url;
    }


    @Override
    protected String getParments(int defaultLoadPage, boolean isLoadFirstPage) {
        ReqGetMsg reqGetMsg = new ReqGetMsg();

        int pageIndex = datas.size();

        // When temporary UI data is on, the body is a user-info request with userId "admin"
        // instead of the message request.
        if (UrlConfig.IS_UI_TEMP_DATA) {
            GetUserInfoOa getUserInfo = new GetUserInfoOa();
            getUserInfo.setUserId("admin");
            return getUserInfo.toString();

        }

        return reqGetMsg.toString();
    }

    @Override
    protected CommonBaseAdapter<ShopResp.DataBean.RowsBean> newAdapter() {
        return new ShopAdapter(getContext(), datas);
    }

    @Override
    protected List<ShopResp.DataBean.RowsBean> ProcessData(String data) {
        // Takes the rows from the data object of the parsed ShopResp.
        return JSON.parseObject(data, ShopResp.class).getData().getRows();
    }

    @Override
    protected boolean lsLast(String data) {
        // Ignores the response and returns the isLastPage flag kept by the base class.
        return isLastPage;
    }

    @Override
    protected void onListItemClick(ShopResp.DataBean.RowsBean datum, int position) {
        // Taps that count as a fast double click are dropped, so the detail screen is not launched
        // twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "详情");
        bundle.putString("data", JSON.toJSONString(datum));
        bundle.putBoolean("buyGongpin", buyGongpin);
        bundle.putBoolean("show_toolbar", false);
        CommonActivityWithFragment.launch(getContext(), GoodsDetailFragment.class, bundle);
    }

    /**
     * Posts a read mark for the given id, then reloads page one so the list shows the updated
     * state.
     */
    private void doReadMsg(String id) {
        ReqReadedMsg reqReadedMsg = new ReqReadedMsg(id);
        loadData(UrlConfig.getInstances().API_READMESSAGE(), reqReadedMsg.toString(), false, new CommonFragmentOa.RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                loadFirstPage();
            }

        });

    }

    /**
     * Packs the category and buyGongpin flag into the arguments that onViewCreated reads back.
     */
    public static ShopIndexNormalFragment newInstance(String slug,boolean isGgongpin) {
        Bundle args = new Bundle();
        args.putString(ARGS_SLUG, slug);
        args.putBoolean("buyGongpin", isGgongpin);
        ShopIndexNormalFragment fragment = new ShopIndexNormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int customLayoutResId() {
        return R.layout.tp_layout_activity_listview_load_base_dilver;
    }
}
