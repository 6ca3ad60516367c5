/*
 * Shop tab that lists goods in pages, with keyword search. The inherited CommonListViewFragment
 * drives loading and paging and supplies the search box, radio group, data list, page index and
 * last-page flag. This class supplies the request URL, the request body, the adapter, the response
 * parsing and the item tap. Submitting a search from the keyboard reloads the first page, and
 * getUrl reads the current keyword each time it builds a URL. Tapping an item opens
 * GoodsDetailFragment and passes the item to it as JSON.
 */
package com.code.family.tree;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

/**
 * 商城商品列表
 */
public class TabShopFragment extends CommonListViewFragment<ShopResp.DataBean.RowsBean> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the inherited search bar for this list.
        ll_search_root.setVisibility(View.VISIBLE);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action, consuming it by returning true. Any
                // other action returns false and is handled the usual way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.closeKeybordWhenOpen(getActivity());

                    DebugUtil.debug("点击了搜索");
                    loadFirstPage();

                    return true;
                }
                return false;
            }
        });

        rg_sel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb1 maps to 0, rb2 to 1 and any other id to -2. The flag is only logged and the
                // list is not reloaded.
                int stateFlag = -2;
                switch (checkedId) {
                    case R.id.rb1:
                        stateFlag = 0;
                        break;
                    case R.id.rb2:
                        stateFlag = 1;
                        break;
                    default:
                        break;
                }
                DebugUtil.debug("当前选中的是：" + stateFlag);
            }
        });
        // The first load runs only after both listeners are attached.
        loadFirstPage();
    }


    /**
     * Builds a GET URL from the current page, the page size and the keyword. For a first page with
     * an empty keyword and indexPage 1, it gives "?pageSize=20&pageNum=1".
     */
    @Override
    protected String getUrl(int indexPage, boolean isLoadMore) {
        String url = UrlConfig.getInstances().API_SHOP_LIST();
        int queryPageIndex = indexPage;
        String keyWord = et_search.getText().toString();
        int pageSize = 20;
        // When loading more, the page comes from requestPageIndex, and the page size grows to the
        // number of rows already loaded. For example, 45 loaded rows give pageSize=45, while fewer
        // than 20 rows keep it at 20.
        if (isLoadMore) {
            queryPageIndex = requestPageIndex;
            pageSize = datas.size() >= 20 ? datas.size() : pageSize;
        }
        if (StringUtils.isBlank(keyWord)) {
            url = url + "?pageSize=" + pageSize + "&pageNum=" + queryPageIndex;
        } else {
            // Uri.encode percent-encodes the keyword, so spaces and non-ASCII search text stay
            // valid in the query string.
            url = url + "?pageSize=" + pageSize + "&pageNum=" + queryPageIndex + "&keyword=" + Uri.encode(keyWord);
        }
        return url;
    }


    @Override
    protected String getParments(int indexPage, boolean isLoadMore) {
        ReqGetMsg msg = new ReqGetMsg();

        datas.size();

        // When the IS_UI_TEMP_DATA flag is set, the request body is a user-info request for
        // "admin" instead of the message request.
        if (UrlConfig.IS_UI_TEMP_DATA) {//UI测试专用代码
            GetUserInfoOa temp = new GetUserInfoOa();
            temp.setUserId("admin");
            return temp.toString();
        }


        return msg.toString();
    }

    @Override
    protected CommonBaseAdapter<ShopResp.DataBean.RowsBean> newAdapter() {

        return new ShopAdapter(getContext(), datas);
    }


    /**
     * Parses the whole response as ShopResp and returns only its rows. A missing data object would
     * throw here.
     */
    @Override
    protected List<ShopResp.DataBean.RowsBean> ProcessData(String result) {
        ShopResp resp = JSON.parseObject(result, ShopResp.class);

         return resp.getData().getRows();
    }

    @Override
    protected boolean lsLast(String response) {
        // Ignores the response text and reports the inherited isLastPage flag.
        return isLastPage;
    }

    @Override
    protected void onListItemClick(ShopResp.DataBean.RowsBean bean, int position) {
        // Drops rapid repeat taps so that two detail screens are not opened.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", "详情");
        // The detail screen receives the whole row serialized as JSON under the key "data".
        bundle.putString("data", JSON.toJSONString(bean));
        bundle.putBoolean("show_toolbar", false);
        CommonActivityWithFragment.launch(getContext(), GoodsDetailFragment.class, bundle);
    }

    /**
     * Marks the message with this id as read. Once the request succeeds, the list reloads from the
     * first page.
     */
    private void doReadMsg(String msgId) {
        ReqReadedMsg readed = new ReqReadedMsg(msgId);
        loadData(UrlConfig.getInstances().API_READMESSAGE(), readed.toString(), false, new CommonFragmentOa.RequestSuccessLinstener() {
            @Override
            public void onSuccess(String response) {
                loadFirstPage();
            }
        });
    }
}
