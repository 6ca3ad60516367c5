/*
 * Loads a paged list over an HTTPS GET, parses each JSON response with Gson into the subclass's
 * response type and hands it to processData, which is expected to fill items. A cursor of 0
 * (pull-to-refresh, click-refresh, first page) replaces the adapter contents; any other cursor
 * appends to them. Load-more asks for the cursor held in previous, which this class changes only
 * through setPrevious. setListShown switches between the list and mPbHelper's loading or no-data
 * state. onViewCreated must run before any load, because it binds the views and creates the
 * adapter.
 */
package com.tools.code.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tools.code.R;
import com.tools.code.adapter.SimpleBaseAdapter;
import com.tools.code.componet.LoadMoreListView;
import com.tools.code.exception.CommmonException;
import com.tools.code.request.https.VolleyDataRequester;
import com.tools.code.utils.ListViewUtils;
import com.tools.code.utils.ToastUtils;
import com.tools.code.utils.VolleyErrorHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 分页获取列表的公共类
 *
 * 如果需要在onItemClick外的地方进行操作，而不能统一到onListItemClick的：使用 position - mListView.getHeaderViewsCount()这个方法获取position
 *
 * @param <T>
 */
public abstract class BasePageListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, AbsListView.OnScrollListener {

    /**
     * True while the current request started from cursor 0; the error listeners use it to stop the
     * pull-to-refresh spinner only for first-page loads.
     */
    private boolean isRefreshFromTop;

    protected LoadMoreListView mListView;

    /**
     * Cursor handed to loadData by loadNextPage, where 0 means reload from the start; it only
     * changes through setPrevious, so a subclass must update it for load-more to reach later
     * pages.
     */
    private  long previous;

    protected Button mTopbutton;

    /**
     * Holds the page just parsed; processData is expected to assign it before the response
     * listener passes it to the adapter, and it starts as the immutable empty list.
     */
    protected List items = Collections.emptyList();


    /**
     * Last state applied by setListShown, so a repeated call with the same value skips the fade
     * animation; onDestroyView resets it.
     */
    private boolean listShown;

    private SwipeRefreshLayout mSwipeLayout;

    protected static final int REMOVE_TODO = 0x1;
    protected static final int CANCEL_TODO = 0x2;

    private SimpleBaseAdapter mAdapter;
    /**
     * When false, every successful response turns load-more off, whatever the page size.
     */
    protected boolean isLoadMore = true;

    /**
     * The layout from getContentViewResId must contain btn_top, swipe_view and loadmore_lv, since
     * they are cast here without checks; refresh, load-more and scroll events all route back to
     * this fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopbutton = (Button) view.findViewById(R.id.btn_top);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
        mListView = (LoadMoreListView) view.findViewById(R.id.loadmore_lv);

        mTopbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListViewUtils.stopListViewScrollingAndScrollToTop(mListView);
            }
        });
        mSwipeLayout.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.newui_zise);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position still counts header views; subtract mListView.getHeaderViewsCount() to
                // index into the adapter data.
                onListItemClick((AbsListView) parent, view, position, id);
            }
        });
        mListView.setOnScrollListener(this);
        mAdapter = newAdapter();
        mListView.setAdapter(mAdapter);
        registerForContextMenu(mListView);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.swiperefresh_lv;
    }

    /**
     * 加载数据
     *
     * @param nt 游标(0:第一次加载或刷新；其他:加载更多)
     */
    protected void loadData(long nt) {
        // Example: loadData(0) from a button shows the spinner, but after a swipe gesture the
        // spinner is already on and is left alone; a cursor other than 0 never shows it.
        isRefreshFromTop = nt==0;
        if (!mSwipeLayout.isRefreshing() && isRefreshFromTop) {
            setRefreshing(true);
        }

        VolleyDataRequester.withDefaultHttps(getActivity())
                .setUrl(getUrl(nt))
                .setMethod(VolleyDataRequester.Method.GET)
                .setBody(getUrlParamMap())
                .setStringResponseListener(new VolleyDataRequester.StringResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        //处理数据
                        processData((T) new Gson().fromJson(response, getResponseDataClass()));
                        // Example: a refresh with 10 parsed items replaces whatever the adapter
                        // held, while loadData(20) appends those items after the existing rows.
                        if (nt == 0) {
                            getAdapter().replaceAll(items);
                            showList();
                            setRefreshing(false);
                        } else {
                            getAdapter().addAll(items);
                        }
                        // onDestroyView nulls mListView, so a response arriving after the view is
                        // gone stops here, after the adapter has already been updated.
                        if (mListView == null) {
                            return;
                        }
                        //返回不足一页(10条)或url中没有nt参数时，不再加载更多
                        if (!isLoadMore || items.isEmpty() || items.size() < 10 || getUrl(nt).lastIndexOf("nt")<0) {
                            // Example: 7 items, or a URL from getUrl(nt) with no "nt" substring
                            // anywhere, turns load-more off until loadFirstPage or
                            // setCanRefreshAndLoadMore turns it back on; 10 items with "nt" in the
                            // URL leaves it on.
                            mListView.setCanLoadMore(false);
                        }
                        // Clears the footer's loading state after both first-page and later-page
                        // responses.
                        mListView.onLoadMoreComplete();
                    }
                })
                .setResponseErrorListener(errorHttpsListener())
                .requestString(this);

    }

    /**
     * Called twice per load, once for the request and again after the response for the "nt" check,
     * so it should return the same URL for the same nt.
     */
    protected abstract String getUrl(long nt);

    /**
     * 处理数据
     * @param data
     */
    protected abstract void processData(T data);

    /**
     * 网络出错的监听
     */
    @Override
    protected Response.ErrorListener errorListener() {
        // loadData in this class registers errorHttpsListener, not this listener; this one resets
        // the list footer and spinner, shows the network error state and toasts the message.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onLoadMoreComplete();
                if (isRefreshFromTop) {
                    setRefreshing(false);
                }
                if (mPbHelper != null) {
                    mPbHelper.showNetError();
                }
                ToastUtils.showShort(VolleyErrorHelper.getMessage(error, context));
            }
        };
    }
    @Override
    protected VolleyDataRequester.ResponseErrorListener errorHttpsListener() {
        return new VolleyDataRequester.ResponseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The view may already be destroyed when the failure arrives.
                if (mListView != null) {
                    mListView.onLoadMoreComplete();
                }
                if (isRefreshFromTop) {
                    setRefreshing(false);
                }
                if (mPbHelper != null) {
                    mPbHelper.showNetError();
                }
                // A CommmonException whose status code is "1004001" goes to onListCodeListener
                // instead of a toast, so a listener has to be set through setOnListCodeListener
                // before that code can arrive; every other error shows VolleyErrorHelper's
                // message.
                if (error instanceof CommmonException){
                    CommmonException commonException = (CommmonException) error;
                    Log.i("test",commonException.getStatusMessage().getCode());
                    if ("1004001".equals(commonException.getStatusMessage().getCode())){
                        BasePageListFragment.this.onListCodeListener.onListCode(commonException.getStatusMessage().getCode());
                    } else {
                        ToastUtils.showShort(VolleyErrorHelper.getMessage(error, context));
                    }

                } else {
                    ToastUtils.showShort(VolleyErrorHelper.getMessage(error, context));
                }
            }
        };
    }

    /**
     * 从previous开始加载下一页
     */
    protected void loadNextPage() {
        // Both branches call loadData with the value of previous; a cursor of 0 takes the refresh
        // path, which replaces the adapter contents rather than appending.
        if (previous != 0){
            loadData(previous);
        }else{
            loadData(0);
        }
    }

    /**
     * 加载第一页
     */
    protected void loadFirstPage() {
        // Re-enables load-more, since a short page or a URL without "nt" may have turned it off.
        mListView.setCanLoadMore(true);
        loadData(0);
    }

    public void loadFirstPageAndScrollToTop() {
        // Stops any fling first, so the list is at the top when the reloaded first page replaces
        // it.
        ListViewUtils.stopListViewScrollingAndScrollToTop(mListView);
        loadFirstPage();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    /**
     * 创建列表的adapter
     */
    protected abstract SimpleBaseAdapter newAdapter();

    public abstract void onListItemClick(AbsListView parent, View view, int position, long id);

    /**
     * String and drawable resource ids passed to mPbHelper.showNoData; override to change the
     * empty-state tip.
     */
    protected int[] getEmptyDataTip() {
        return new int[]{R.string.no_data, R.drawable.no_data_tip};
    }

    protected SimpleBaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * whether the Fragment is attached to an activity.
     */
    protected boolean isUsable() {
        return getActivity() != null;
    }

    /**
     * access other view at the right time
     */
    protected void showOtherView() {
        // virtual
    }

    /**
     * Animates only when the fragment is resumed, so a response arriving while paused shows the
     * list without a fade.
     */
    protected void showList() {
        setListShown(true, isResumed());
    }

    /**
     * 控制列表的显示隐藏，渐变的显示
     *
     * @param shown 是否显示
     * @param animate 是否以动画的渐变显示
     * @return 本view，便于链式调用
     */
    public BasePageListFragment<T> setListShown(boolean shown, boolean animate) {
        if(!isUsable())return  this;

        // Same state as before: no animation, just re-check the count. Example: after a refresh
        // returns no items, the list is hidden and the no-data tip is shown; a repeated hide
        // request does nothing.
        if (shown == listShown) {
            if (shown) {
                if (getAdapter().getCount() == 0) {
                    hide(mListView).showNoData();
                } else {
                    hide(mPbHelper).show(mListView);
                }
            }
            return this;
        }
        // The new state is stored even when the views are null, so a later call with the same
        // value takes the branch above.
        listShown = shown;

        Log.d("evmelin", "mPbHelper"+mPbHelper+";mListView"+mListView+"当前类："+getClass().getSimpleName());
        if (mPbHelper != null && mListView != null) {
            if (shown) {
                if (getAdapter().getCount() != 0) {
                    showOtherView();
                    hide(mPbHelper).fadeIn(mListView, animate).show(mListView);
                } else {
                    hide(mListView).fadeIn(mPbHelper, animate).showNoData();
                }
            } else {
                // Hiding the list shows mPbHelper's loading state in its place.
                hide(mListView).fadeIn(mPbHelper, animate).showLoading();
            }
        }

        return this;
    }

    /**
     * 给view加一个渐变的动画显示
     *
     * @param view 要显示的view
     * @param animate 是否需要渐变的动画
     * @return 本view，便于链式调用
     */
    private BasePageListFragment<T> fadeIn(View view, boolean animate) {
        // When not animating, clearAnimation cancels any fade still running, so the view appears
        // at once.
        if (view != null) {
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                view.clearAnimation();
            }
        }
        return this;
    }

    /**
     * 隐藏view
     *
     * @param view 要隐藏的view
     * @return 本view，便于链式调用
     */
    private BasePageListFragment<T> hide(View view) { 
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 显示view
     *
     * @param view 要显示的view
     * @return 本view，便于链式调用
     */
    private BasePageListFragment<T> show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 显示mPbHelper的showNoData
     *
     * @return 本view，便于链式调用
     */
    private BasePageListFragment<T> showNoData() {
        if (mPbHelper != null) {
            mPbHelper.showNoData(getEmptyDataTip());
        }
        return this;
    }

    private BasePageListFragment<T> showNetError() {
        if (mPbHelper != null) {
            mPbHelper.showNetError();
        }
        return this;
    }

    /**
     * 显示mPbHelper的loading
     */
    private BasePageListFragment<T> showLoading() {
        if (mPbHelper != null) {
            mPbHelper.showLoading();
        }
        return this;
    }

    /**
     * 设置下拉刷新组件刷新状态
     */
    private void setRefreshing(boolean refreshing) {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling mListView is what makes late responses stop before touching the list; listShown
        // is reset so the next view fades in again.
        listShown = false;
        mPbHelper = null;
        mListView = null;
        super.onDestroyView();
    }

    /**
     * Only valid after onViewCreated, as both views are used without null checks.
     */
    protected void setCanRefreshAndLoadMore(boolean isCanRefresh, boolean isCanLoadMore) {
        mSwipeLayout.setEnabled(isCanRefresh);
        mListView.setCanLoadMore(isCanLoadMore);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs only when isShowTopBtn is overridden to return true; the button is hidden while the
        // first row is the first visible item.
        if (isShowTopBtn()) {
            if (firstVisibleItem == 0) {
                mTopbutton.setVisibility(View.GONE);
            } else {
                mTopbutton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否显示回顶按钮
     */
    protected boolean isShowTopBtn() {
        return false;
    }

    /**
     * Gson parses into this class, and the result is cast to T without a check, so it must match
     * T.
     */
    protected abstract Class getResponseDataClass();

    protected abstract Map<String,String> getUrlParamMap();

    /**
     * A click on the refresh control reloads from cursor 0 after BaseFragment's own handling.
     */
    @Override
    public void clickRefresh() {
        super.clickRefresh();
        loadFirstPage();
    }

    public  long getPrevious() {
        return previous;
    }

    public void setPrevious( long previous) {
        this.previous = previous;
    }

    /**
     * Receives only the "1004001" status code from errorHttpsListener.
     */
    public OnListCodeListener onListCodeListener;

    public interface OnListCodeListener{
        public void onListCode(String code);
    }

    /**
     * 错误码监听
     * @param onListCodeListener
     */
    public BasePageListFragment setOnListCodeListener(OnListCodeListener onListCodeListener) {
        this.onListCodeListener = onListCodeListener;
        return this;
    }
}
