/*
 * Shows one shop item whose details arrive as a JSON string in the hosting activity's intent extra
 * "data", filling text views and a picture banner from it. The buy button opens a quantity dialog
 * whose choices launch either the order-settlement screen or the order list. The fragment
 * registers on EventBus in onCreate and unregisters in onDestroy, and a purchase-success event or
 * a successful payment event closes the hosting activity. The flag "buyGongpin" read from the
 * intent is only passed on to the settlement screen.
 */
package com.code.family.tree.shop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.req.ReqCreateOrder;
import com.code.family.tree.bean.resp.RespBanner;
import com.code.family.tree.bean.resp.ShopResp;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.EventGongpinBuySuccess;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.StringUtil;
import com.code.family.tree.util.Utils;
import com.code.family.tree.util.banner.CustomGoodsDetailViewHolder;
import com.code.family.tree.widget.CustomProgressDialog;
import com.code.family.tree.widget.InputBuySumDialog;
import com.code.family.tree.wxapi.entry.PaySuccessEvent;
import com.ms.banner.Banner;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情页面
 */
public class GoodsDetailFragment extends CommonFragmentOa {

    private int lastPosition = 0;
    private int currentBannerIndex = 0;
    /**
     * Parsed item shown on this page; stays null when the "data" extra is blank, which the buy
     * handler checks for.
     */
    private ShopResp.DataBean.RowsBean tushuDetail;
    /**
     * Read from the intent with a default of false and forwarded unchanged in the settlement
     * bundle.
     */
    private boolean buyGongpin;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initControl();
        // Reads the hosting activity's intent extras, not this fragment's arguments, so the
        // launching screen must put "data" on the intent itself.
        Bundle bundle = getActivity().getIntent().getExtras();
        String dataStr = bundle.getString("data");
        buyGongpin = bundle.getBoolean("buyGongpin", false);
        if (StringUtils.isNotBlank(dataStr)) {
            // Views are filled only after a successful parse; with a blank "data" string the page
            // keeps its layout defaults.
            tushuDetail = JSON.parseObject(dataStr, ShopResp.DataBean.RowsBean.class);
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription tied to the
        // fragment's whole lifetime, so events posted while it is in the background still close
        // the page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventGongpinBuySuccess event) {
        // Closes the progress dialog before finishing so it is not left attached to a finishing
        // activity.
        mCustomProgressDialog.closeProgrss();
        DebugUtil.debug("收到供品购买成功通知,关闭页面！");
        getActivity().finish();
    }

    private void loadData() {
        // Builds the banner first so the empty-banner view is shown or hidden before the text
        // fields are set.
        initBanner(tushuDetail.getPictures());
        mTvAddress.setText(tushuDetail.getPublishAddress());
        mTvJiageNow.setText("￥" + String.valueOf(tushuDetail.getPrice()));
        mTvPostfee.setText("￥" + String.valueOf(tushuDetail.getPostFee()));
        mTvJifenNeed.setText(tushuDetail.getPoints() + "积分");
        mTvBookTitle.setText(tushuDetail.getName());
        mTvMulu.setText(tushuDetail.getPublisherName());
        mTvDetail.setText(tushuDetail.getDescription());
    }

    @OnClick(R.id.btn_buy)
    public void onClick() {
        //防双击
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (tushuDetail == null) {
            DebugUtil.error("tushuDetail is null");
            return;
        }
        String imgUrl = "";
        if (tushuDetail.getPictures() != null && tushuDetail.getPictures().size() > 0) {
            imgUrl = UrlConfig.getInstances().API_OA_IMG_BASE() + tushuDetail.getPictures().get(0);
        }
        // The dialog title falls back to "商品" when the name is null or empty, the price goes
        // through Utils.fomartMoney, and imgUrl stays empty when the item has no pictures.
        final InputBuySumDialog dialog = new InputBuySumDialog(getContext(), StringUtil.isNullOrEmpty(tushuDetail.getName()) ? "商品" : tushuDetail.getName(), "￥" + Utils.fomartMoney(tushuDetail.getPrice()), tushuDetail.getPoints() + "", imgUrl, new InputBuySumDialog.MenuClickDialogListener() {
            @Override
            public void onMenuNowBuyClicked(int totles) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "订单详情");
                //是否展示toolbar
                bundle.putBoolean("show_toolbar", false);
                bundle.putInt("totleSum", totles);
                // The settlement screen receives the item as its toString() text rather than as
                // the JSON originally passed in.
                bundle.putString("currentTushu",tushuDetail.toString());
                bundle.putBoolean("buyGongpin", buyGongpin);
                CommonActivityWithFragment.launch(getActivity(), GoodsOrderJiesuanFragment.class, bundle);
            }

            @Override
            public void onMenuGouWuCheClicked(int totles) {
                //我的图书
                Bundle bundle = new Bundle();
                // The cart choice ignores the chosen quantity and only opens the order list.
                bundle.putString("title", "我的图书");
                //是否展示toolbar
                bundle.putBoolean("show_toolbar", false);
                CommonActivityWithFragment.launch(getActivity(), MyOrderTabFragment.class, bundle);
            }
        });
        dialog.show(mBtnBuy);
    }

    private void initBanner(List<String> banner) {
        // A null or empty picture list shows the empty placeholder layout and leaves the banner
        // hidden with no pages or listeners set.
        if (banner == null || banner.size() == 0) {
            mLlBannerEmpty.setVisibility(View.VISIBLE);
            mBannerPicDetail.setVisibility(View.GONE);
            return;
        }
        mLlBannerEmpty.setVisibility(View.GONE);
        mBannerPicDetail.setVisibility(View.VISIBLE);
        List<RespBanner> respBannerList = new ArrayList<>();
        for (int i = 0; i < banner.size(); i++) {

            RespBanner respBanner = new RespBanner();
            respBanner.setPicUrl(banner.get(i));
            // Each slide gets its list index as both id and sort order, so slide 2 has id "2" and
            // sort 2.
            respBanner.setId(String.valueOf(i));
            respBanner.setPicSort(i);
            if (UrlConfig.IS_UI_TEMP_DATA) {

                // Each slide's URL is replaced by an entry of UrlConfig.tempImgs chosen by i % 3,
                // so the fourth slide (i = 3) reuses entry 0.
                respBanner.setPicUrl(UrlConfig.tempImgs[i % 3]);
            }
            respBannerList.add(respBanner);
        }
        mBannerPicDetail.setBannerStyle(0);
        //滚动切换，底部圆点当前位置监听
        mBannerPicDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tracks the page the banner last reported, which the previous/next handlers step
                // from.
                currentBannerIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // With auto-play off, slides change only by swiping or through the previous/next views.
        mBannerPicDetail.setAutoPlay(false).setDelayTime(3000).setPages(respBannerList, new CustomGoodsDetailViewHolder()).start();

        //Banner 左右切换，上一张/下一张，首尾循环
        mTvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防双击
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Wraps backwards: with 4 pictures at index 0, position becomes -1 and is reset to
                // 3.
                int position = currentBannerIndex - 1;
                if (position < 0) {
                    position = tushuDetail.getPictures().size() - 1;
                }
                mBannerPicDetail.setCurrentPage(position);
                // The banner is restarted after each manual page change.
                mBannerPicDetail.start();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防双击
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Wraps forwards: with 4 pictures at index 3, position 4 exceeds 3 and is reset to
                // 0.
                int position = currentBannerIndex + 1;
                if (position > tushuDetail.getPictures().size() - 1) {
                    position = 0;
                }
                mBannerPicDetail.setCurrentPage(position);
                mBannerPicDetail.start();
            }
        });
    }


    @BindView(R.id.tv_pre)
    TextView mTvPre;
    @BindView(R.id.banner_pic_detail)
    Banner mBannerPicDetail;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_book_title)
    TextView mTvBookTitle;
    @BindView(R.id.tv_jiage_now)
    TextView mTvJiageNow;
    @BindView(R.id.tv_title_qiyuan)
    TextView mTvTitleQiyuan;
    @BindView(R.id.tv_jiage_old)
    TextView mTvJiageOld;
    @BindView(R.id.tv_mulu)
    TextView mTvMulu;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    Unbinder unbinder;
    @BindView(R.id.ll_banner_empty)
    LinearLayout mLlBannerEmpty;
    @BindView(R.id.tv_postfee)
    TextView mTvPostfee;
    @BindView(R.id.tv_jifen_need)
    TextView mTvJifenNeed;

    private void initControl() {

    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_tushu_detail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent event) {
        mCustomProgressDialog.closeProgrss();
        // The progress dialog is closed for any payment result, but the page finishes only on
        // success.
        if (event.isSuccess()) {
            Log.d("shopdebug", "收到通知，支付成功：商品详情页关闭页面");
            getActivity().finish();
        }
    }

    /**
     * Needs tushuDetail to be set; it posts a create-order request with the item's id and name,
     * postage fixed at 0, through the base class loadData, and shows a toast when the request
     * succeeds.
     */
    private void doCreateOrderWithJiFen() {

        // Creates a fresh progress dialog into the shared field that both event handlers close.
        mCustomProgressDialog = CustomProgressDialog.createDialog(getActivity());
        mCustomProgressDialog.updateProgress("订单生成中...");
        ReqCreateOrder createOrderReq = new ReqCreateOrder();
        createOrderReq.setGoodsId(tushuDetail.getId());
        createOrderReq.setPostFee(0);
        createOrderReq.setGoodsName(tushuDetail.getName());

        String url = UrlConfig.getInstances().API_CREATE_ORDER();
        loadData(url, createOrderReq.toString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                ViewUtil.showToast(getContext(), "订单创建成功！");
            }
        });
    }

}
