/*
 * Shows the user's orders in a pull-to-refresh list and carries out the actions its rows trigger.
 * Pages are fetched through getUrl and the private loadData, which replaces or appends rows in
 * both currentDatas and the adapter. Row actions arrive on mhandler and lead to cancelling,
 * confirming receipt or paying again, each followed on success by a reload of page one and
 * doRefrshOtherTabView. WeChat payments finish asynchronously and are picked up from an EventBus
 * PaySuccessEvent; registration happens in initView and is undone in onDestroy.
 */
package com.code.family.tree.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.adapter.MyTushuSimpleAdapter;
import com.code.family.tree.bean.MyTuShuBean;
import com.code.family.tree.bean.OrderBean;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.bean.resp.RespWxPreOrder;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.BookOrderTab1Refresh;
import com.code.family.tree.eventbean.BookOrderTab2Refresh;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.widget.CustomProgressDialog;
import com.code.family.tree.wxapi.PayHelper;
import com.code.family.tree.wxapi.entry.PaySuccessEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *支付方式：1：现金；2：积分
 */
public abstract class OrderBaseFragment extends CommonFragmentOa {


    /**
     * Request kinds for the private loadData: TYPE_REFRESH replaces the list from page one,
     * TYPE_LOADMORE appends the next page.
     */
    protected static final int TYPE_REFRESH = 1;
    protected static final int TYPE_LOADMORE = 2;
    /**
     * Page size; a response with fewer rows than this turns off pull-up loading.
     */
    protected final int pageSizes = 20;
    /**
     * Page number of the last load-more request, incremented before each pull-up request.
     */
    protected int currentPage  = 1;
    private PullToRefreshListView xflash_list;
    private MyTushuSimpleAdapter adapter;
    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Rows shown so far; getUrl also uses its size for refresh requests. A refresh reassigns it to
     * the response list, so the adapter is updated separately through replaceAll or addAll.
     */
    protected List<OrderBean> currentDatas = new ArrayList<>();

    @Override
    protected void initContainerView() {
        initView();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_my_daifukuan_order;
    }

    private void initView() {
        mCustomProgressDialog = CustomProgressDialog.createDialog(getActivity());
        // Needed by the subscriber methods below; undone in onDestroy.
        EventBus.getDefault().register(this);
        xflash_list = (PullToRefreshListView) findViewById(R.id.gv_ptr_tushu_order);
        // The adapter receives mhandler, which is how row actions come back to this fragment.
        adapter = new MyTushuSimpleAdapter(getContext(), currentDatas, mhandler);
        xflash_list.setAdapter(adapter);
        // Starts with pull-down only; loadData enables pull-up once a full page arrives.
        xflash_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        xflash_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Always reloads page 1; currentPage is left unchanged.
                loadData(1L, TYPE_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                loadData(currentPage, TYPE_LOADMORE);
            }
        });
        loadFirstPage();
    }

    protected String getUrl(long pageIndex, int type) {
        String currentUrl;
        if (type == TYPE_REFRESH) {
            // A refresh asks for page 1 sized to the rows already shown, so a list grown to 45
            // rows by load-more is reloaded as one page of 45; with no rows yet it asks for
            // pageSizes, 20.
            currentUrl = String.format(UrlConfig.getInstances().API_GET_ORDER(), String.valueOf(pageIndex),
                    currentDatas.size()== 0 ? String.valueOf(pageSizes) : String.valueOf(currentDatas.size()));
        } else {
            currentUrl = String.format(UrlConfig.getInstances().API_GET_ORDER(), String.valueOf(pageIndex), String.valueOf(pageSizes));
        }
        DebugUtil.debug("当前订单：" + currentUrl);
        return currentUrl;
    }

    private void showEmptyView(boolean showEmpty) {
        // A new empty view is inflated on every call but attached only when showEmpty is true;
        // tapping it reloads page one.
        final View view = View.inflate(getActivity(), R.layout.layout_empty, null);
        if (showEmpty) xflash_list.setEmptyView(view);
        //点击重新加载
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
    }

    public static MyAllOrderFragment newInstance(String param1) {
        Bundle args = new Bundle();
        // Built with an empty argument bundle.
        MyAllOrderFragment fragment = new MyAllOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called after each successful cancel, receipt, points payment or WeChat payment, so
     * subclasses can make other order tabs reload.
     */
    abstract void doRefrshOtherTabView();

    abstract HashMap<String, String> getParments();

    /**
     * 取消订单
     *
     * @param bean
     */
    private void doCancleOrder(final OrderBean bean) {
        mCustomProgressDialog.updateProgress("取消中...");
        // The five-argument loadData is the request helper inherited from CommonFragmentOa; the
        // order id is appended to the cancel endpoint.
        loadData(UrlConfig.getInstances().API_CANCEL_ORDER() + String.valueOf(bean.getId()), null, true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                mCustomProgressDialog.closeProgrss();
                ViewUtil.showToast(getContext(), "操作成功!");
                // Reloading page one shows the changed status in this tab, and
                // doRefrshOtherTabView does the same for the others.
                loadFirstPage();
                doRefrshOtherTabView();
            }
        });
    }

    /**
     * 确认收货
     *
     * @param bean
     */
    private void doReceive(final OrderBean bean) {
        mCustomProgressDialog.updateProgress("操作中...");
        // Same flow as cancelling, against the receipt endpoint.
        loadData(UrlConfig.getInstances().api_receipt_order() + String.valueOf(bean.getId()), null, true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                mCustomProgressDialog.closeProgrss();
                ViewUtil.showToast(getContext(), "操作成功!");
                loadFirstPage();
                doRefrshOtherTabView();
            }
        });
    }

    /**
     * 再次预付款
     *
     * @param choicOrder
     */
    private void doPayAgain(final OrderBean choicOrder) {
        Map<String, String> param = new HashMap<>();
        param.put("orderCode", choicOrder.getCode());
        String urlApi = "";
        // paymentWay 2 (points) posts to the points endpoint; 1 (cash) and any other value post to
        // the WeChat endpoint.
        if (choicOrder.getPaymentWay() == 2) {
            urlApi = UrlConfig.getInstances().api_post_jifen();
        } else if (choicOrder.getPaymentWay() == 1) {
            urlApi = UrlConfig.getInstances().api_post_wx();
        } else {
            urlApi = UrlConfig.getInstances().api_post_wx();
        }
        loadFormData(urlApi, param, true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                RespWxPreOrder respWxPreOrder = JSON.parseObject(result, RespWxPreOrder.class);
                // A points payment is complete once the request succeeds, so user info and the
                // lists are reloaded at once.
                if (choicOrder.getPaymentWay() == 2) {
                    //积分
                    ViewUtil.showToast(getContext(), "支付成功！");
                    reLoadUserInfoFromServer(false);
                    //积分和免费的可以在前台进行处理
                    loadFirstPage();
                    doRefrshOtherTabView();
                } else if (choicOrder.getPaymentWay() == 1) {
                    // A cash order starts WeChat Pay with the prepay data; the outcome comes later
                    // as a PaySuccessEvent tagged pay_tushu. For any other paymentWay nothing
                    // follows here.
                    PayHelper.getWxPayHelper().getWxPayV2(getContext(), respWxPreOrder.getData(), "pay_tushu");
                }
            }
        });
    }


    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message carries the chosen order as JSON under the key data.
            final OrderBean choicOrder = JSON.parseObject(msg.getData().getString("data"), OrderBean.class);
            Log.d("evmelin", "选择的订单：" + choicOrder);
            // what 1 asks for confirmation before cancelling; what 2 pays again for an unpaid
            // order (status 0) or confirms receipt for status 2, and any other status is ignored.
            if (msg.what == 1) {
                //取消订单
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否取消此订单")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doCancleOrder(choicOrder);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();//注意这里要调用show
            } else if (msg.what == 2) {
                if (choicOrder.getStatus() == 0) {
                    doPayAgain(choicOrder);
                } else if (choicOrder.getStatus() == 2) {
                    //确认收货
                    doReceive(choicOrder);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView so EventBus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 微信支付结果
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent messageEvent) {
        // Only payments tagged pay_tushu, as started by doPayAgain, are handled; ThreadMode.MAIN
        // makes this run on the main thread so it can touch views.
        if (messageEvent.getPayMethod().equals("pay_tushu")) {
            mCustomProgressDialog.closeProgrss();
            if (messageEvent.isSuccess()) {
                Log.d("evmelin", "收到通知，支付成功：");
                ViewUtil.showToast(getContext(), "支付成功！");
                loadFirstPage();
                doRefrshOtherTabView();
            } else {
                Log.d("evmelin", "收到通知，支付失败" + messageEvent.getErrorMsg());
                // On failure the list is left as it is and only the error message is shown.
                ViewUtil.showToast(getContext(), " " + messageEvent.getErrorMsg());
            }
        }
    }



    private void loadData(long pageIndex, int type) {
        // Sends the page request through the inherited helper; on success the pull indicator is
        // stopped before rows are updated.
        loadData(getUrl(pageIndex, type), null, true, TYPE_LOADMORE, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                final MyTuShuBean bean = JSON.parseObject(result, MyTuShuBean.class);
                // Stopped before the code check so a non-200 response also ends the pull
                // animation.
                xflash_list.onRefreshComplete();
                if (bean.getCode() == 200) {
                    if (type == TYPE_REFRESH) {
                        // A refresh replaces the whole list; an empty result clears the adapter
                        // and shows the empty view.
                        currentDatas = bean.getData().getRows();
                        if (currentDatas.size() == 0) {
                            adapter.removeAll();
                            showEmptyView(true);
                        } else {
                            showEmptyView(false);
                            adapter.replaceAll(bean.getData().getRows());
                        }
                    } else {
                        // Load-more appends to both currentDatas and the adapter so getUrl sees
                        // the grown size on the next refresh.
                        currentDatas.addAll(bean.getData().getRows());
                        adapter.addAll(bean.getData().getRows());
                    }
                    // A short page means no more data: 7 rows keeps pull-down only, while 20 rows
                    // enables BOTH so the user can pull up for the next page.
                    if (bean.getData().getRows().size() < pageSizes) {
                        xflash_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        xflash_list.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // Shows the server's msg, or a default retry message when msg is blank.
                    ViewUtil.showToast(getContext(), StringUtils.isBlank(bean.getMsg()) ? "请求异常，稍后重试！" : bean.getMsg());
                }
            }
        });
    }

    private void loadFirstPage() {
        loadData(1, TYPE_REFRESH);
    }

    /**
     * Uses the default thread mode, so it runs on the thread that posts the event; both tab events
     * simply reload page one.
     */
    @Subscribe
    public void onEvent(BookOrderTab1Refresh mainLoadMyTab) {
        Log.d("evmelin", "tab1收到刷新订单通知：");
        loadFirstPage();
    }


    @Subscribe
    public void onEvent(BookOrderTab2Refresh mainLoadMyTab) {
        Log.d("evmelin", "tab2收到刷新订单通知：");
        loadFirstPage();
    }

    @Override
    protected void onRequestFailed(BaseRespFT baseRespFT) {
        super.onRequestFailed(baseRespFT);
        // xflash_list is assigned only in initView, hence the null check; this ends the pull
        // animation after a failed request.
        if (xflash_list != null)
            xflash_list.onRefreshComplete();
    }


}
