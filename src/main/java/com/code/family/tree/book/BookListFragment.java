/*
 * Shows a searchable, paged list of books and opens a chapter list for the book that is tapped. It
 * plugs into the inherited list machinery: getUrl builds each page request from the search box
 * text, ProcessData turns the JSON reply into BookItem rows, and lsLast reports the inherited
 * last-page flag. Both the first display and every search go through loadFirstPage, so each new
 * search picks up the current query in the URL.
 */
package com.code.family.tree.book;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.bean.req.ReqGetMsg;
import com.code.family.tree.bean.req.ReqReadedMsg;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;

import java.util.List;

public class BookListFragment extends CommonListViewFragment<BookItem> {

    public static final String ARGS_SLUG= "args_slug";
    private String mSlug;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_search_root.setVisibility(View.VISIBLE);
        rg_sel.setVisibility(View.GONE);
        // getArguments() is null unless the fragment was given arguments, as newInstance does, so
        // the fragment should be built through newInstance.
        mSlug = getArguments().getString(ARGS_SLUG);
        // Only the keyboard's search action is consumed: it hides the keyboard and reloads from
        // the first page. Because getUrl reads et_search on every call, the typed text becomes the
        // name filter. Other actions return false, so their default handling still runs.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.closeKeybordWhenOpen(getActivity());
                    DebugUtil.debug("点击了搜索");
                    loadFirstPage();
                    return true;
                }
                return false;
            }
        });
        loadFirstPage();
    }

    @Override
    protected String getUrl(int pageIndex, boolean isRefresh) {
        String request_url = UrlConfig.getInstances().api_get_book_list();
        int loadIndex = pageIndex;
        String searchName = et_search.getText().toString();
        int pageSize = 20;
        // Example: with 45 rows loaded, a refresh asks for pageSize=45 at
        // pageNum=requestPageIndex, so the whole visible list comes back in one request. With
        // fewer than 20 rows the size stays 20.
        if(isRefresh){
            // 刷新时从第一页重新拉取已加载的全部条目
            loadIndex = requestPageIndex;
            int listSize = datas.size();
            if(listSize >= 20){
                pageSize = listSize;
            }
        }
        // A blank search box sends no name parameter. Otherwise the text is percent-encoded with
        // Uri.encode, so spaces and non-ASCII characters survive in the query string.
        if(StringUtils.isBlank(searchName)) {
            return request_url + "?pageSize=" + pageSize + "&pageNum=" + loadIndex;
        }else{
            return request_url + "?pageSize=" + pageSize + "&pageNum=" + loadIndex + "&name=" + Uri.encode(searchName);
        }
    }

    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        ReqGetMsg reqGetMsg = new ReqGetMsg();
        return reqGetMsg.toString();
    }

    @Override
    protected CommonBaseAdapter<BookItem> newAdapter() {
        return new BookListAdapter(getContext(),datas);
    }

    @Override
    protected List<BookItem> ProcessData(String result) {
        // Parses the whole reply as BookListResp and returns its data list as the rows of this
        // page.
        BookListResp respMsg = JSON.parseObject(result, BookListResp.class);
        return respMsg.getData();
    }

    @Override
    protected boolean lsLast(String result) {
        // The result string is ignored, and the answer comes from the inherited isLastPage flag.
        return isLastPage;
    }


    @Override
    protected void onListItemClick(BookItem item, int position) {
        // Rapid repeated taps are dropped, so a single tap opens a single chapter screen.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "章节列表 ");
        // The whole BookItem travels as a JSON string under data. The host activity is told which
        // fragment class to show, here BookChapterListFragment.
        bundle.putString("data", JSON.toJSONString(item));
        bundle.putBoolean("show_toolbar", false);
        CommonActivityWithFragment.launch(
                getContext(),
                BookChapterListFragment.class,
                bundle);
    }
    /**
     * Posts a ReqReadedMsg built from data, and reloads the list from the first page once that
     * request succeeds.
     */
    private void doReadMsg(String data) {

        ReqReadedMsg readedMsg = new ReqReadedMsg(data);
        loadData(UrlConfig.getInstances().API_READMESSAGE(), readedMsg.toString(),false,
                new CommonFragmentOa.RequestSuccessLinstener() {
                    @Override
                    public void onSuccess(String result) {
                        loadFirstPage();
                    }
                });
    }

    /**
     * Puts the slug and the buyGongpin flag into the arguments bundle before the fragment is
     * attached, so onViewCreated can read them.
     */
    public static BookListFragment newInstance(String slug,boolean buyGongpin) {
        Bundle args = new Bundle();
        args.putString(ARGS_SLUG, slug);
        args.putBoolean("buyGongpin", buyGongpin);
        BookListFragment fragment = new BookListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
