/*
 * Generic pull-to-refresh list screen: subclasses supply the adapter, the URL, the JSON parameters
 * and the response parsing, and this fragment drives the paging. initContainerView binds the views
 * and the adapter and installs a refresh listener. Pull-down calls loadData as a refresh of
 * requestPageIndex; pull-up calls it for the next page number. The success callback either
 * replaces or appends adapter rows, then picks the list mode from lsLast. currentPage is the
 * paging state shared by the listener and the callbacks, and it is rolled back when a page load
 * fails. Between onCreate and onDestroy the fragment is registered on the default EventBus and
 * forwards top-right add events to menuClick.
 */
package com.code.family.tree.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.eventbean.EventRightAdd;
import com.code.family.tree.util.MTOkHttpUtils;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the row type; newAdapter, ProcessData and onListItemClick must all agree on it.
 */
public abstract class CommonListViewFragment<T> extends CommonFragmentOa {
    protected PullToRefreshListView ptr_listview;
    protected LinearLayout ll_search_root;
    protected RadioGroup rg_sel;
    protected EditText et_search;
    protected CommonBaseAdapter<T> adapter;

    public CommonListViewFragment() {
    }

    /**
     * Page number sent on every pull-down refresh and on the first load, and the floor used when
     * currentPage is recomputed after a refresh.
     */
    protected int requestPageIndex = 1;
    /**
     * Used both to detect a short final page and to turn the adapter row count back into a page
     * count.
     */
    protected final int pageSizes=20;
    /**
     * Last page requested by pull-up. It is incremented before the request and decremented on
     * failure, so the same page is asked for again next time.
     */
    private int currentPage = 1;
    protected CustomProgressDialog mCustomProgressDialog;

    protected List<T> datas = new ArrayList<>();  //显示的数据
    /**
     * Only read in initContainerView, and the success callback later sets the mode itself.
     */
    private PullToRefreshBase.Mode initMode = PullToRefreshBase.Mode.PULL_FROM_START;
    /**
     * When true, initContainerView installs the empty view with tap-to-reload enabled.
     */
    protected boolean enableNoDataPage = true;

    @Override
    protected int inflateContentView() {
        // Any layout id above 0 replaces the default layout, but it must still contain
        // ptr_listview, ll_search_root, rg_sel and et_input, because initContainerView looks them
        // up.
        if (customLayoutResId() > 0){
            return customLayoutResId();
        }
        return R.layout.tp_layout_activity_listview_load_base;
    }
    protected int customLayoutResId(){
        return 0;
    }
    @Override
    protected void initContainerView() {

        // The dialog is created here, so loadFirstPage and the request callbacks must not run
        // before this method.
        mCustomProgressDialog = CustomProgressDialog.createDialog(getActivity());
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        ll_search_root = (LinearLayout) findViewById(R.id.ll_search_root);
        rg_sel = (RadioGroup) findViewById(R.id.rg_sel);
        rg_sel.setVisibility(View.GONE);
        et_search = (EditText) findViewById(R.id.et_input);
        // The adapter is created once; every later load only replaces, clears or appends its
        // contents.
        adapter = newAdapter();
        ptr_listview.setAdapter(adapter);
        ptr_listview.setMode(initMode);
        if (enableNoDataPage)
            setNoData(true);

        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads requestPageIndex as a refresh, which replaces the rows
                // instead of appending to them.
                loadData(requestPageIndex, true, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request, for example from 1 to 2; both failure
                // paths subtract it back to 1.
                currentPage += 1;
                loadData(currentPage, false, 2);
            }
        });
        ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before the adapter is indexed, so
                // position 1 maps to adapter item 0.
                T t = adapter.getItem(position - 1);
                onListItemClick(t, position);
            }
        });


    }
    /**
    * 设置刷新数据模式。默认下拉刷新
    * */
    protected void setInitMode(PullToRefreshBase.Mode mode){
        // Has effect only when called before initContainerView, since the mode is applied there.
        initMode = mode;
    }
    //首次访问服务器的页数默认是1
    private void loadData(final int pageIndex, final boolean isRefresh,int requestType) {
        // Asynchronous request whose URL and JSON body come from the subclass hooks for this page.
        // requestType goes straight to the builder: 2 from the pull listeners and loadFirstPage, 1
        // from the short overload.
        OkHttpUtil.getDefault(this)
                .doAsync(HttpInfo.Builder()
                                .setUrl(getUrl(pageIndex,isRefresh))
                                .setRequestType(requestType)
                                .addHeads(addHeaders())
                                .addParamJson(getParments(pageIndex,isRefresh))
                                .build(),
                        new Callback() {
                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // On transport failure the dialog and the spinner are cleared, and
                                // a failed pull-up undoes its page increment.
                                mCustomProgressDialog.closeProgrss();
                                ptr_listview.onRefreshComplete();
                                if (!isRefresh)
                                    currentPage -= 1;  //加载失败，下次重新加载这一页
                                // The response filter turns the failure into a BaseRespFT, and may
                                // call the shared error or re-login listeners before the toast in
                                // progressErrorInfo.
                                BaseRespFT ft = MTOkHttpUtils.getInstance().proRespFilter(getContext(),info, okRequestListener, reLoginListener);
                                DebugUtil.debug("request on failed:"+info);
                                progressErrorInfo(ft);
                            }

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                final String result = info.getRetDetail();
                                MTOkHttpUtils.getInstance().proRespFilter(getContext(), info, new MTOkHttpUtils.OkRequestListener(){
                                    @Override
                                    public void processDataSuccess(BaseRespFT ft, String msg) {
                                        List<T> paras = null;
                                        try {
                                            // If parsing throws, paras stays null after the toast,
                                            // and the code below treats it like an empty page.
                                            paras = ProcessData(result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ViewUtil.showToast(getContext(),"\u5e94\u7b54\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                                        }
                                        // Last page when nothing was parsed or fewer than
                                        // pageSizes rows arrived; for example, 13 rows with a page
                                        // size of 20.
                                        isLastPage = paras == null || paras.size() < pageSizes;
                                        //数据处理，如果是刷新，则初始化数据，否则在追加一波数据
                                        if (isRefresh){
                                            // A refresh with rows replaces the list. An empty or
                                            // unparsable refresh clears it, so stale rows do not
                                            // remain.
                                            if (paras!=null&&paras.size()!=0){
                                                adapter.replaceAll(paras);
                                            }else{
                                               adapter.removeAll();
                                            }
                                            // Rounds the row count up to whole pages. For 45 rows,
                                            // (45+19)/20 = 3, so the next pull-up asks for page 4.
                                            // For 0 rows the max keeps it at requestPageIndex.
                                            currentPage = Math.max(requestPageIndex, (adapter.getCount() + pageSizes - 1) / pageSizes);  //刷新后已加载的页数
                                        }else{
                                            // Pull-up appends only non-empty results; currentPage
                                            // keeps its increment even when nothing came back.
                                            if (paras!=null&&paras.size()>0){
                                                adapter.addAll(paras);
                                            }
                                        }
                                        ptr_listview.onRefreshComplete();
                                        // The subclass reads the raw response to decide whether
                                        // this was the final page. If it was, only pull-down
                                        // remains; otherwise both directions are enabled.
                                        if (lsLast(result)) {
                                            ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);  //最后一页才禁用上拉刷新
                                        }else
                                            ptr_listview.setMode(PullToRefreshBase.Mode.BOTH);
                                        mCustomProgressDialog.closeProgrss();
                                    }
                                    @Override
                                    public void processError(String errorMsg, String detail) {
                                        // A server-reported error rolls back a pull-up page just
                                        // like a transport failure, then hands the message to the
                                        // shared okRequestListener.
                                        mCustomProgressDialog.closeProgrss();
                                        ptr_listview.onRefreshComplete();
                                        if (!isRefresh)
                                            currentPage -= 1;
                                        okRequestListener.processError(errorMsg, detail);
                                    }
                                }, reLoginListener);
                            }
                        });
    }

    /**
     * 默认请求方式
     * @param pageIndex
     * @param isRefresh
     */
    private void loadData(final int pageIndex, final boolean isRefresh){
        // Short form using request type 1.
        loadData(pageIndex,isRefresh,1);
    }

    /**
     * 首次弹出加载对话框
     */
    protected void loadFirstPage() {
        // Shows the loading dialog, then loads the first page as a refresh; callers must wait
        // until initContainerView has created the dialog and the list.
        mCustomProgressDialog.updateProgress("\u52a0\u8f7d\u4e2d...");
        loadData(requestPageIndex, true,2);
    }
    /**
     * 应答
     *
     * @param ansData
     * @return
     */
    protected abstract List<T> ProcessData(String ansData);
    /**
     * 数据是不是最后一页
     * @param ansData
     * @return
     */
    protected abstract boolean lsLast( String ansData);

    /**
     * 构建界面列表界面
     * @return
     */
    protected abstract CommonBaseAdapter<T> newAdapter();

    /**
     * 创建访问服务器需要的请求参数
     * @return
     */
    protected abstract String getParments(final int pageIndex, final boolean isRefresh);

    /**
     * 创建网络请求，如果为下拉刷新，请修改请求分页
     * @return
     */
    protected abstract String getUrl(final int pageIndex, final boolean isRefresh);

    /**
     * 行点击回调事件
     * @param position
     */
    protected void onListItemClick(T t,int position) {}

    //数据为空，默认进行了设置
    protected void setEmptyTips(String tips){
        // Shares the lazily inflated view with setNoData, so calling this before or after
        // setNoData changes the text of the same empty view.
        if (listEmptyView == null)
            listEmptyView = View.inflate(getContext(),R.layout.layout_empty,null);
        ((TextView)listEmptyView.findViewById(R.id.tv_tip)).setText(tips);
    }

    /**
     * 空数据等情况下。是否允许重新加载
     * @param isCanclick 点击空数据页面是否重新加载
     */
    protected View listEmptyView;
    /**
     * The flag is captured for the click listener, so tapping the empty view reloads the first
     * page only when it was true.
     */
    protected void setNoData(boolean isCanclick){
        if (listEmptyView == null)
            listEmptyView = View.inflate(getContext(),R.layout.layout_empty,null);
        ptr_listview.setEmptyView(listEmptyView);
        final boolean clickabled = isCanclick;
        listEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickabled)
                    loadFirstPage();
            }
        });

    }

    /**
     * 错误消息处理
     * @param ft
     */
    protected void progressErrorInfo(BaseRespFT ft) {
        // Falls back to a fixed generic message when the response message is blank.
        ViewUtil.showToast(getContext(), StringUtils.isBlank(ft.getMsg())?"\u7cfb\u7edf\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01":ft.getMsg());
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so EventBus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*************************************右上角添加键*********************/

    /**
     * 右上角添加按钮
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRightAdd event) {
        // Delivered on the main thread to every registered subscriber of this event type, so each
        // live list fragment gets the same click.
        DebugUtil.debug("\u6536\u5230\u4e86\u70b9\u51fb\u53f3\u4e0a\u89d2\u6dfb\u52a0\u6309\u94ae");
        menuClick(event);
    }

    /**
     * 右上角添加按钮，响应子类
     * */
    protected void menuClick(EventRightAdd event) {
    }

}
