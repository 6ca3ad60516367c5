/*
 * Shows a checkout screen for one shop item, read as JSON from the host activity's intent. The
 * user sets the quantity and a delivery address, then pays either through PayHelper's Wx flow or
 * with points. onActivityCreated reads the extras, fills the views, loads the default address in
 * the background and registers with EventBus. The pay button opens a method picker. Option 0
 * creates an order, fetches prepay data and hands it to PayHelper; the result comes back later as
 * a PaySuccessEvent. Option 1 checks the cached real-name status and the points balance, then
 * creates and pays the order in two chained requests.
 */
package com.code.family.tree.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.Address;
import com.code.family.tree.bean.req.ReqCreateOrder;
import com.code.family.tree.bean.resp.RespHasIdNo;
import com.code.family.tree.bean.resp.RespOrderCreate;
import com.code.family.tree.bean.resp.RespWxPreOrder;
import com.code.family.tree.bean.resp.ShopResp;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.EventGongpinBuySuccess;
import com.code.family.tree.fragment.PostIdNoFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.ImageLoaderUtils;
import com.code.family.tree.util.PhoneNumUtils;
import com.code.family.tree.util.Utils;
import com.code.family.tree.widget.CustomProgressDialog;
import com.code.family.tree.widget.PopFromDownDialogPayMethond;
import com.code.family.tree.wxapi.PayHelper;
import com.code.family.tree.wxapi.entry.PaySuccessEvent;
import com.google.gson.Gson;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles every view that initControl registers, switching on the view id.
 */
public class GoodsOrderJiesuanFragment extends CommonFragmentOa implements View.OnClickListener {

    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.iv_book_img)
    ImageView mIvBookImg;
    @BindView(R.id.tv_book_title)
    TextView mTvBookTitle;
    @BindView(R.id.tv_yunfei)
    TextView mTvYunfei;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_jine)
    TextView mTvJine;
    @BindView(R.id.mainfest_ptrlist_item_number_edit)
    EditText mMainfestPtrlistItemNumberEdit;
    @BindView(R.id.mainfest_ptrlist_item_subtract_btn)
    Button mMainfestPtrlistItemSubtractBtn;
    @BindView(R.id.mainfest_ptrlist_item_add_btn)
    Button mMainfestPtrlistItemAddBtn;
    @BindView(R.id.tv_shangpin_gaikuo)
    TextView mTvShangpinGaikuo;
    @BindView(R.id.tv_totle_money)
    TextView mTvTotleMoney;
    @BindView(R.id.tv_totle_jifen)
    TextView mTvTotleJifen;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_shouhuo_name)
    TextView mTvShouhuoName;
    @BindView(R.id.tv_shoujihao)
    TextView mTvShoujihao;
    @BindView(R.id.ll_shouhuoren_buju)
    LinearLayout mLlShouhuorenBuju;
    @BindView(R.id.tv_total_money_jifen)
    TextView mTvTotalMoneyJifen;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    @BindView(R.id.ll_shouhuodizhi)
    LinearLayout mLlShouhuodizhi;

    Unbinder unbinder;

    private Context mContext;

    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Item being bought, parsed from the "currentTushu" extra. Every price, postage and points
     * figure on screen is derived from it and multiplied by totleSum.
     */
    private ShopResp.DataBean.RowsBean mTushuDetail;

    /**
     * Request code for the address picker; onActivityResult only handles results carrying this
     * code.
     */
    private final int reqAddress = 0x9;

    /**
     * Stays null until doGetMyAddress finds a default address or the user picks one. The pay
     * button refuses to continue while it is null, and both payment branches read its fields.
     */
    private Address.DataBean choiceAddress;

    /**
     * Quantity being bought, starting from the "totleSum" extra (default 1). The subtract button
     * never lowers it below 1; the add button has no upper limit.
     */
    private int totleSum;

    /**
     * When true, a successful payment posts EventGongpinBuySuccess and just closes the activity
     * instead of opening the order list.
     */
    private boolean buyGongpin;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // The item and quantity must be read before initControl, which renders them straight away.
        mTushuDetail = JSON.parseObject(getActivity().getIntent().getStringExtra("currentTushu"), ShopResp.DataBean.RowsBean.class);
        totleSum = getActivity().getIntent().getIntExtra("totleSum", 1);
        buyGongpin = getActivity().getIntent().getBooleanExtra("buyGongpin", false);

        initControl();

        // This first dialog is replaced by a new one each time option 0 is chosen; onMessageEvent
        // closes whichever is current.
        mCustomProgressDialog = CustomProgressDialog.createDialog(getActivity());
        doGetMyAddress();
        // Registration lets PaySuccessEvent reach onMessageEvent while the external payment runs;
        // it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_tushu_dingdanjiesuan;
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, so a double tap on pay or on the quantity buttons counts only
        // once.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_pay:
                // An order needs a consignee, so the pay flow stops here until an address exists.
                if (choiceAddress == null) {
                    ViewUtil.showToast(mContext, "请选择收货地址！");
                    return;
                }
                doCreateOrderWithJiFen();
                break;
            case R.id.tv_address:
                Intent intent = new Intent(getContext(), MyAddressActivity.class);
                intent.putExtra("isChoiceAddress", true);
                // The chosen address comes back through onActivityResult under reqAddress.
                startActivityForResult(intent, reqAddress);
                break;
            case R.id.mainfest_ptrlist_item_add_btn:
                // Example: price 12.5, post fee 6, points 200, quantity going from 1 to 2 shows
                // amount 25, total 31 and 400 points. Postage is added once, not per piece.
                totleSum++;
                mTvJine.setText("￥" + Utils.fomartMoney(mTushuDetail.getPrice() * totleSum));
                mMainfestPtrlistItemNumberEdit.setText(String.valueOf(totleSum));
                mTvNum.setText("X" + totleSum);
                mTvShangpinGaikuo.setText("共" + totleSum + "件商品");
                mTvTotleMoney.setText("￥" + Utils.fomartMoney(mTushuDetail.getPrice() * totleSum + mTushuDetail.getPostFee()));
                mTvTotleJifen.setText(mTushuDetail.getPoints() * totleSum + "积分");
                break;
            case R.id.mainfest_ptrlist_item_subtract_btn:
                // Keeps the quantity at least 1; tapping at 1 changes nothing.
                if (totleSum <= 1) {
                    return;
                }
                totleSum--;
                mTvJine.setText("￥" + Utils.fomartMoney(mTushuDetail.getPrice() * totleSum));
                mMainfestPtrlistItemNumberEdit.setText(String.valueOf(totleSum));
                mTvNum.setText("X" + totleSum);
                mTvShangpinGaikuo.setText("共" + totleSum + "件商品");
                mTvTotleMoney.setText("￥" + Utils.fomartMoney(mTushuDetail.getPrice() * totleSum + mTushuDetail.getPostFee()));
                mTvTotleJifen.setText(mTushuDetail.getPoints() * totleSum + "积分");
                break;
            default:
                break;
        }
    }

    private void initControl() {
        mTvBookTitle.setText(mTushuDetail.getName());
        mTvYunfei.setText(Utils.fomartMoney(mTushuDetail.getPostFee()) + "元运费");
        if (mTushuDetail.getPictures() != null && mTushuDetail.getPictures().size() > 0) {
            // Only the first picture is shown, its path appended to the image base URL; with no
            // pictures the image view keeps its default.
            String img_url = UrlConfig.getInstances().API_OA_IMG_BASE() + mTushuDetail.getPictures().get(0);
            ImageLoader.getInstance().displayImage(img_url, mIvBookImg, ImageLoaderUtils.getImageOptions(getContext()));
        }

        mTvJine.setText("￥" + Utils.fomartMoney(mTushuDetail.getPrice() * totleSum));
        mMainfestPtrlistItemNumberEdit.setText(String.valueOf(totleSum));
        mTvNum.setText("X" + totleSum);
        mTvShangpinGaikuo.setText("共" + totleSum + "件商品");
        mTvTotleMoney.setText("￥" + Utils.fomartMoney(mTushuDetail.getPrice() * totleSum + mTushuDetail.getPostFee()));
        mTvTotleJifen.setText(mTushuDetail.getPoints() * totleSum + "积分");
        mBtnPay.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);

        mMainfestPtrlistItemSubtractBtn.setOnClickListener(this);
        mMainfestPtrlistItemNumberEdit.setText(String.valueOf(totleSum));
        mMainfestPtrlistItemAddBtn.setOnClickListener(this);
    }

    /**
     * Price times quantity plus a single post fee, e.g. 12.5 × 3 + 6 = 43.5, the same sum shown in
     * mTvTotleMoney.
     */
    private double totalMoney() {
        return mTushuDetail.getPrice() * totleSum + mTushuDetail.getPostFee();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-null intent are checked; resultCode is passed to super
        // without being used here.
        if (requestCode == reqAddress && data != null) {
            choiceAddress = JSON.parseObject(data.getStringExtra("Data"), Address.DataBean.class);
            // Province, city, county and street are joined with no separator, the same string
            // later sent as the consignee address.
            mTvAddress.setText(choiceAddress.getProvinceName() + choiceAddress.getCityName() + choiceAddress.getCountyName() + choiceAddress.getAddress());

            mLlShouhuorenBuju.setVisibility(View.VISIBLE);
            mTvShouhuoName.setText("收货人：" + choiceAddress.getName());
            // Here the phone goes through PhoneNumUtils for display, while doGetMyAddress shows
            // the raw number.
            mTvShoujihao.setText(PhoneNumUtils.getPhoneNum(choiceAddress.getPhone()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 下单
     */
    private void doCreateOrderWithJiFen() {
        // The picker is anchored to the pay button. Ids 0 and 1 choose the payment method;
        // cancelling does nothing.
        PopFromDownDialogPayMethond menuFragmentDialog = new PopFromDownDialogPayMethond(getContext(), new PopFromDownDialogPayMethond.MenuClickDialogListener() {
            @Override
            public void onMenuClicked(int id) {
                if (id == 0) {
                    // A new progress dialog is kept in the field so onMessageEvent can close it
                    // once the payment result arrives.
                    mCustomProgressDialog = CustomProgressDialog.createDialog(getActivity());
                    mCustomProgressDialog.updateProgress("订单生成中...");

                    ReqCreateOrder reqCreateOrder = new ReqCreateOrder();
                    reqCreateOrder.setGoodsId(mTushuDetail.getId());
                    // The post fee is cast to int, dropping any fraction, so 6.5 is sent as 6.
                    reqCreateOrder.setPostFee((int) mTushuDetail.getPostFee());
                    reqCreateOrder.setBuyNumber(totleSum);
                    reqCreateOrder.setGoodsName(mTushuDetail.getName());
                    reqCreateOrder.setConsigneeAddress(choiceAddress.getProvinceName() + choiceAddress.getCityName() + choiceAddress.getCountyName() + choiceAddress.getAddress());
                    reqCreateOrder.setConsigneeName(choiceAddress.getName());
                    reqCreateOrder.setConsigneePhone(choiceAddress.getPhone());
                    // Payment way 1 marks this money order; the points branch sends 2.
                    reqCreateOrder.setPaymentWay(1);

                    // The create-order response carries the new order code in its data field,
                    // which the nested request needs. The two calls must therefore stay chained.
                    loadData(UrlConfig.getInstances().API_CREATE_ORDER(), reqCreateOrder.toString(), true, 1, new RequestSuccessLinstener() {
                        @Override
                        public void onSuccess(String data) {
                            RespOrderCreate orderCreate = JSON.parseObject(data, RespOrderCreate.class);
                            Map<String, String> param = new HashMap<>();
                            param.put("orderCode", orderCreate.getData());
                            // Sends the order code as form data to obtain prepay details for
                            // PayHelper.
                            loadFormData(UrlConfig.getInstances().api_post_wx(), param, true, 1, new RequestSuccessLinstener() {
                                @Override
                                public void onSuccess(String data) {
                                    RespWxPreOrder preOrder = JSON.parseObject(data, RespWxPreOrder.class);
                                    mCustomProgressDialog.updateProgress("支付中...");
                                    // The payment outcome is not returned here; it arrives as a
                                    // PaySuccessEvent handled on the main thread by
                                    // onMessageEvent.
                                    PayHelper.getWxPayHelper().getWxPayV2(getContext(), preOrder.getData(), "pay_tushu");
                                }
                            });
                        }
                    });
                } else if (id == 1) {
                    // The cached status is -1 when unknown and 0 when not verified; any other
                    // value lets the points purchase go ahead.
                    int isHasId = CacheSpUtil.getIsHasId(getContext());
                    if (isHasId == -1) {
                        ViewUtil.showToast(getContext(), "正在查询实名认证状态，请稍后重试！");
                        // The query only refreshes the cache, so the user has to pick this option
                        // again once the result is stored.
                        queryHasIdNo();
                        return;
                    }
                    if (isHasId == 0) {
                        // The confirm button opens PostIdNoFragment for verification; the other
                        // button only closes the dialog.
                        AppUtils.showAlertOa(getContext(), "提示", "必须实名认证才能进行积分兑换商品!",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Bundle bundler = new Bundle();
                                        bundler.putBoolean("show_toolbar", false);
                                        bundler.putString("title", "实名认证");
                                        CommonActivityWithFragment.launch(getContext(), PostIdNoFragment.class, bundler, false);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        return;
                    }

                    // Example: an item worth 200 points bought 3 times needs 600; a balance of 500
                    // shows the shortfall toast and stops.
                    if (currentUserInfo.getPoints() < mTushuDetail.getPoints() * totleSum) {
                        ViewUtil.showToast(mContext, "您有" + currentUserInfo.getPoints() + "积分，积分不足！");
                        return;
                    }


                    ReqCreateOrder reqCreateOrder = new ReqCreateOrder();
                    reqCreateOrder.setGoodsId(mTushuDetail.getId());
                    // A points purchase sends no post fee, unlike the money branch.
                    reqCreateOrder.setPostFee(0);
                    reqCreateOrder.setBuyNumber(totleSum);
                    reqCreateOrder.setGoodsName(mTushuDetail.getName());
                    reqCreateOrder.setConsigneeAddress(choiceAddress.getProvinceName() + choiceAddress.getCityName() + choiceAddress.getCountyName() + choiceAddress.getAddress());
                    reqCreateOrder.setConsigneeName(choiceAddress.getName());
                    reqCreateOrder.setConsigneePhone(choiceAddress.getPhone());
                    reqCreateOrder.setPaymentWay(2);

                    loadData(UrlConfig.getInstances().API_CREATE_ORDER(), reqCreateOrder.toString(), true, 1, new RequestSuccessLinstener() {
                        @Override
                        public void onSuccess(String data) {
                            RespOrderCreate orderCreate = JSON.parseObject(data, RespOrderCreate.class);
                            //顺道支付
                            Map<String, String> param = new HashMap<>();
                            param.put("orderCode", orderCreate.getData());
                            // Unlike the money branch, payment completes inside this second
                            // request, so success is handled right here instead of through an
                            // event.
                            loadFormData(UrlConfig.getInstances().api_post_jifen(), param, true, 1, new RequestSuccessLinstener() {
                                @Override
                                public void onSuccess(String data) {
                                    RespOrderCreate orderCreate = JSON.parseObject(data, RespOrderCreate.class);
                                    DebugUtil.debug("支付成功！" + data);

                                    // User info is reloaded so the new points balance is fetched
                                    // after spending.
                                    reLoadUserInfoFromServer(false);
                                    if (buyGongpin) {
                                        EventBus.getDefault().post(new EventGongpinBuySuccess());
                                        getActivity().finish();
                                        return;
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "我的订单");
                                    bundle.putInt("showIndex", 0);
                                    bundle.putBoolean("show_toolbar", true);
                                    reLoadUserInfoFromServer(false);
                                    CommonActivityWithFragment.launch(getActivity(), MyOrderTabFragment.class, bundle);
                                    getActivity().finish();
                                }
                            });

                        }
                    });
                }
            }

            @Override
            public void onCancel() {
            }
        });
        menuFragmentDialog.show(mBtnPay);
    }

    /**
     * 查询是否通过实名认证
     */
    private void queryHasIdNo() {
        // Stores the server's real-name flag in CacheSpUtil, which the points branch reads on its
        // next attempt; a null parse leaves the cache unchanged.
        loadData(UrlConfig.getInstances().api_get_idno(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                RespHasIdNo hasIdNo = JSON.parseObject(data, RespHasIdNo.class);
                if (hasIdNo != null) {
                    CacheSpUtil.saveIsHasId(getContext(), hasIdNo.isData());
                }
            }
        });
    }


    /**
     * 支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent paySuccessEvent) {
        // The progress dialog is closed before checking the outcome, so it goes away on both
        // success and failure.
        mCustomProgressDialog.closeProgrss();
        if (paySuccessEvent.isSuccess()) {
            Log.d("devlog", "收到通知，支付成功：");
            ViewUtil.showToast(getContext(), "支付成功！");
            // Same exit as the points branch: close for the buyGongpin flow, otherwise open the
            // order list on its first tab.
            if (buyGongpin) {
                EventBus.getDefault().post(new EventGongpinBuySuccess());
                getActivity().finish();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "我的订单");
            bundle.putInt("showIndex", 0);
            bundle.putBoolean("show_toolbar", true);

            CommonActivityWithFragment.launch(getActivity(), MyOrderTabFragment.class, bundle);
            getActivity().finish();
        } else {
            Log.d("devlog", "收到通知，支付失败" + paySuccessEvent.getErrorMsg());
            // After a failure the screen stays open, so the user can pick a payment method again.
            ViewUtil.showToast(getContext(), " " + paySuccessEvent.getErrorMsg());
        }
    }

    private void doGetMyAddress() {
        // Runs once at start. The first address flagged as default becomes choiceAddress; if the
        // list is empty or none is flagged, choiceAddress stays null until the user picks one.
        loadData(UrlConfig.getInstances().api_get_address(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                Address address = new Gson().fromJson(data, Address.class);

                if (address == null || address.getData().size() == 0)
                    return;

                for (Address.DataBean item : address.getData()) {
                    if (item.isDefaultFlag()) {
                        choiceAddress = item;
                        mTvAddress.setText(choiceAddress.getProvinceName() + choiceAddress.getCityName() + choiceAddress.getCountyName() + choiceAddress.getAddress());

                        mLlShouhuorenBuju.setVisibility(View.VISIBLE);
                        mTvShouhuoName.setText("收货人：" + choiceAddress.getName());
                        mTvShoujihao.setText(choiceAddress.getPhone());

                        // Stops at the first default, so any later flagged entries are ignored.
                        return;
                    }
                }
            }
        });
    }

}
