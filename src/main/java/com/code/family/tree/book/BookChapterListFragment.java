/*
 * Shows a paged list of one book's chapters and opens the reader for a tapped chapter.
 * onViewCreated hides the search bar and tab group, reads the slug and a fastjson-serialized
 * BookItem from the arguments, and closes the host activity with a toast if the book cannot be
 * parsed. Each page request builds the chapter-list URL from the book's id, ProcessData turns the
 * response into DataBean rows for BookChapterAdapter, and a tap sends the book and chapter as
 * strings to BookContentActivity.
 */
package com.code.family.tree.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.bean.req.ReqGetMsg;
import com.code.family.tree.bean.req.ReqReadedMsg;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.List;

public class BookChapterListFragment extends CommonListViewFragment<BookChapterResp.DataBean> {

    /**
     * Argument key for the slug; newInstance writes it and onViewCreated reads it back into mSlug.
     */
    public static final String ARGS_SLUG = "args_slug";

    /**
     * Parsed in onViewCreated and null until then, which is why getUrl checks it before building a
     * URL.
     */
    private BookItem book = null;
    private String mSlug;

    /**
     * Puts only the slug and flag into the arguments; onViewCreated also expects the book as a
     * JSON string under the "data" key of the same arguments.
     */
    public static BookChapterListFragment newInstance(String slug, boolean buyGongpin) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_SLUG, slug);
        bundle.putBoolean("buyGongpin", buyGongpin);
        BookChapterListFragment fragment = new BookChapterListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_search_root.setVisibility(View.GONE);
        rg_sel.setVisibility(View.GONE);
        mSlug = getArguments().getString(ARGS_SLUG);
        String bookStr = getArguments().getString("data");
        book = JSON.parseObject(bookStr, BookItem.class);
        // A book that fails to parse leaves book null, so the screen is closed instead of
        // requesting a chapter list with no id.
        if (book == null) {
            ViewUtil.showToast(getContext(), "数据异常,请稍后重试！");
            getActivity().finish();
            return;
        }

        // The keyboard's search action closes the keyboard and reloads from the first page; other
        // editor actions return false so default handling continues.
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

        // Initial load, reached only once book is known to be non-null.
        loadFirstPage();
    }

    @Override
    protected String getUrl(int pageIndex, boolean isRefresh) {
        // An empty URL is returned when a page request arrives before the book is parsed.
        if (book == null) {
            ViewUtil.showToast(getContext(), "请稍后重试！");
            return "";
        }
        //加载本书的章节
        String url = UrlConfig.getInstances().api_get_bookchapter_list(book.getId());
        int pageIndexCurrET = requestPageIndex;
        String key = et_search.getText().toString();
        if (isRefresh) {
            pageIndexCurrET = requestPageIndex;
            datas.size();
        }
        // Only the book id shapes the request; the page index and search text read above do not
        // change the URL.
        return url;
    }

    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        // Each page request sends a fresh ReqGetMsg with no fields set here, serialized with
        // toString.
        ReqGetMsg req = new ReqGetMsg();
        return req.toString();

    }

    @Override
    protected CommonBaseAdapter<BookChapterResp.DataBean> newAdapter() {
        return new BookChapterAdapter(getContext(), datas);
    }

    @Override
    protected List<BookChapterResp.DataBean> ProcessData(String data) {
        // Each page response is parsed as a BookChapterResp and its data list becomes the rows for
        // that page.
        BookChapterResp resp = JSON.parseObject(data, BookChapterResp.class);
        return resp.getData();
    }

    @Override
    protected boolean lsLast(String data) {
        // Ignores the response text and reports the base class's isLastPage flag.
        return isLastPage;
    }


    @Override
    protected void onListItemClick(BookChapterResp.DataBean item, int position) {
        // Debounces rapid repeat taps so only one reader screen opens.
        if (ClickUtils.isFastDoubleClick())
            return;

        // Book and chapter travel as strings; BookContentActivity parses the "book" and
        // "bookChapter" extras back with fastjson.
        Intent intent = new Intent(getActivity(), BookContentActivity.class);
        intent.putExtra("book", book.toString());
        intent.putExtra("bookChapter", item.toString());
        startActivity(intent);
    }


    /**
     * Posts a read receipt for the given id and, on success, reloads the list from its first page.
     */
    private void doReadMsg(String id) {

        String api = UrlConfig.getInstances().API_READMESSAGE();
        ReqReadedMsg req = new ReqReadedMsg(id);
        loadData(api, req.toString(), false, new CommonFragmentOa.RequestSuccessLinstener() {
            @Override
            public void onSuccess(String resp) {
                loadFirstPage();
            }
        });
    }
}
