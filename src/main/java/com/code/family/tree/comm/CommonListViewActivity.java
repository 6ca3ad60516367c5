/*
 * Base activity for paged pull-to-refresh lists. Subclasses supply the URL, parameters, headers,
 * response parsing, last-page test and adapter. onCreate wires the list and loads the first page.
 * Pull-down replaces all rows starting from requestPageIndex, while pull-up appends the next page.
 * The shared currentPage counter ties these together: it is advanced before an append, rolled back
 * when that request fails, and recomputed from the row count after a refresh.
 */
package com.code.family.tree.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.code.family.tree.R;
import com.code.family.tree.comm.activity.AppBase4OaActivity;
import com.code.family.tree.util.ThemeUtils;
import com.code.family.tree.widget.CustomProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommonListViewActivity<T> extends AppBase4OaActivity {
    protected CommonBaseAdapter<T> adapter;
    protected PullToRefreshListView ptr_listview;
    protected CustomProgressDialog mCustomProgressDialog;
    //http请求页码
    protected int requestPageIndex = 1;
    /**
     * Rows per page that are assumed when the adapter's count is turned back into a page count
     * after a refresh.
     */
    protected final int pageSizes = 20;
    /**
     * Highest page loaded so far, which pull-up loading builds on.
     */
    private int currentPage = 1;
    protected List<T> datas = new ArrayList<>();
    private PullToRefreshBase.Mode initMode = PullToRefreshBase.Mode.PULL_FROM_START;

    @Override
    protected int setContentViewId() {
        // A subclass layout is used only when customLayoutResId returns a positive id. The default
        // 0 keeps the built-in layout, which must contain ptr_listview.
        if (customLayoutResId() > 0) {
            return customLayoutResId();
        }
        return R.layout.tp_layout_activity_listview_load_base;
    }

    /**
     * 设置当前支持的刷新模式
     */
    protected void setInitMode(PullToRefreshBase.Mode initMode) {
        // Takes effect only if set before onCreate applies it, because every successful load
        // replaces the mode through the last-page check.
        this.initMode = initMode;
    }

    /**
     * Turns one raw response into the rows of that page. A null or empty result counts as a page
     * with nothing in it.
     */
    protected abstract List<T> ProcessData(String result);

    /**
     * Returning true means no further page exists, and pull-up loading is switched off.
     */
    protected abstract boolean lsLast(String result);


    protected Map<String, String> addHeaders() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.getInstances().setActivityTheme(this);
        // The dialog must exist before loadFirstPage runs, because that method updates it.
        mCustomProgressDialog = CustomProgressDialog.createDialog(this);
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        adapter = newAdapter();
        ptr_listview.setAdapter(adapter);
        ptr_listview.setMode(initMode);
        setNoData(false);
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from requestPageIndex and replaces the rows.
                loadData(requestPageIndex, true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves before the request is made, and onFailure moves it back for
                // appends.
                currentPage++;
                loadData(currentPage, false);

            }
        });
        //首次加载第一页数据
        loadFirstPage();

    }

    protected abstract CommonBaseAdapter<T> newAdapter();

    /**
     * @param isReplaceAll     从头部刷新还是加载更多默认头部刷新
     */
    private void loadData(final int currentPageIndex, final boolean isReplaceAll) {
        // getUrl, addHeaders and getParments are called on every request, so subclass state such
        // as search text is read fresh each time.
        OkHttpUtil.getDefault(this).doAsync(
                HttpInfo.Builder()
                        .setUrl(getUrl(currentPageIndex, isReplaceAll))
                        .setRequestType(2).addHeads(addHeaders())
                        .addParams(getParments()).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DebugUtil.debug(info.getRetDetail());
                        mCustomProgressDialog.closeProgrss();
                        ptr_listview.onRefreshComplete();
                        // Example: after page 3, a pull-up asks for page 4. If that fails,
                        // currentPage returns to 3, so the next pull-up asks for page 4 again.
                        if (!isReplaceAll)
                            currentPage--;  //加载失败，下次重新加载这一页
                        progressErrorInfo(info);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        DebugUtil.debug(info.getRetDetail());
                        final String result = info.getRetDetail();
                        List<T> list = ProcessData(result);
                        if (list != null && list.size() > 0) {
                            setNoData(false);
                        } else {
                            setNoData(true);
                        }
                        ptr_listview.onRefreshComplete();
                        if (isReplaceAll) {
                            if (list == null || list.size() == 0) {
                                adapter.removeAll();
                            } else {
                                adapter.replaceAll(list);
                            }
                            // Example: 45 rows after a refresh give (45 + 19) / 20 = 3, so
                            // currentPage becomes 3 and the next pull-up asks for page 4. With no
                            // rows the value falls back to requestPageIndex, which is 1.
                            currentPage = Math.max(requestPageIndex, (adapter.getCount() + pageSizes - 1) / pageSizes);  //刷新后已加载的页数

                        } else {
                            if (list != null && list.size() > 0) {
                                adapter.addAll(list);
                            }
                        }
                        // When lsLast is true only pull-down remains, so no further page is
                        // requested. Otherwise both directions are enabled.
                        if (lsLast(result)) {
                            ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            ptr_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mCustomProgressDialog.closeProgrss();
                    }
                }
        );
    }

    protected void loadFirstPage() {
        // Shows the loading dialog, which both the success and the failure callbacks close.
        mCustomProgressDialog.updateProgress("加载中...");
        loadData(requestPageIndex, true);
    }

    protected void setNoData(boolean isNoData) {
        //当绑定了空布局  并且列表行数 == 0 的时候，才会更新为暂无数据的布局
        View emptyView = View.inflate(mContext, R.layout.layout_empty, null);
        if (isNoData) {
            ptr_listview.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        } else {
            ptr_listview.setEmptyView(null);
        }
    }

    protected abstract String getUrl(int curentIndex, boolean isReplaceAll);

    protected abstract HashMap<String, String> getParments();

    protected int customLayoutResId() {
        return 0;
    }


    protected void progressErrorInfo(HttpInfo info) {
        String msg = info.getRetDetail();
        // A blank error detail is replaced by a generic retry message before the toast is shown.
        if (StringUtils.isBlank(msg)) {
            msg = "系统错误，请稍后重试！";
        }
        ViewUtil.showToast(mContext, msg);

    }


}
