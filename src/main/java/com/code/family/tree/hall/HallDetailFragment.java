/*
 * Shows one ancestral hall: it reads the hall passed in the host activity's intent, then starts
 * four requests. These requests fetch the hall's offering state, record the visit, load the hall
 * detail and load the user's own offering counts. The bottom buttons and the top menu use the
 * results of these requests, so taps made before a response arrives show a "too fast" toast.
 * Chosen offerings come back through EventBus events; each is confirmed in a dialog, posted to the
 * server, and then shown as an image or GIF on the altar.
 */
package com.code.family.tree.hall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.ShopTabV2Fragment;
import com.code.family.tree.bean.HallBean;
import com.code.family.tree.bean.req.ReqUseGongpin;
import com.code.family.tree.bean.resp.RespHallDetail;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.config.Constants;
import com.code.family.tree.eventbean.EventChoiceGongpin;
import com.code.family.tree.eventbean.EventGongpinBuySuccess;
import com.code.family.tree.eventbean.EventRefreshMyGongpin;
import com.code.family.tree.fragment.MyGongpinFragment;
import com.code.family.tree.hall.bbs.HallBbsListActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.ImageLoaderUtils;
import com.code.family.tree.widget.PopFromTopDialog;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class HallDetailFragment extends CommonFragmentOa {


    /**
     * The views below are matched by ButterKnife to ids in fragment_hall_detail; they are only
     * usable after binding, so the request callbacks that touch them rely on binding having
     * happened first.
     */
    @BindView(R.id.ll_top_lu)
    RelativeLayout mLlTopLu;
    @BindView(R.id.iv_line)
    ImageView mIvLine;
    @BindView(R.id.iv_top_pic)
    ImageView mIvTopPic;
    @BindView(R.id.ll_hui_root)
    LinearLayout mLlHuiRoot;
    @BindView(R.id.iv_xianglu)
    ImageView mIvXianglu;
    @BindView(R.id.iv_top_left_baihe)
    ImageView mIvTopLeftBaihe;
    @BindView(R.id.iv_top_right_juhua)
    ImageView mIvTopRightJuhua;
    @BindView(R.id.iv_pingguo)
    ImageView mIvPingguo;
    @BindView(R.id.iv_taozi)
    ImageView mIvTaozi;
    @BindView(R.id.giv_jinyuanbao)
    GifImageView mGivJinyuanbao;
    @BindView(R.id.ll_bottom_fun)
    LinearLayout mLlBottomFun;
    @BindView(R.id.btn_shangxiang)
    TextView mBtnShangxiang;
    @BindView(R.id.btn_shaozhi)
    TextView mBtnShaozhi;
    @BindView(R.id.btn_flower)
    TextView mBtnFlower;
    @BindView(R.id.btn_gongfeng)
    TextView mBtnGongfeng;
    @BindView(R.id.btn_more_fun)
    Button mBtnMoreFun;
    @BindView(R.id.giv_lazhu_left)
    GifImageView mGivLazhuLeft;
    @BindView(R.id.giv_lazhu_right)
    GifImageView mGivLazhuRight;
    @BindView(R.id.rl_luzi)
    RelativeLayout mRlLuzi;
    @BindView(R.id.giv_pen)
    GifImageView mGivPen;
    @BindView(R.id.giv_xiang)
    GifImageView mGivXiang;
    /**
     * Set from the intent's "hall_type" extra, defaulting to 3; setData uses it to choose the top
     * picture, and any value other than 1 or 2 takes the picture-loading path.
     */
    private int hall_type = 3;
    /**
     * The hall parsed from the intent's "data" JSON; its id is used to build every request in this
     * fragment, including the use-offering post.
     */
    private HallBean lastPageHallBean;
    /**
     * Filled only when the detail request succeeds; stays null until then, which the menu checks
     * before using it.
     */
    private HallBean currentHallBeanDetail;
    /**
     * Per-type counts of the user's offerings, null until getMyGongpins gets its first response;
     * goToMyGongpin refuses to act while it is null.
     */
    private Map<Gongpin_Type, Integer> myGongpinNums;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_hall_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the extras of the hosting activity's intent, not the fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        String data = bundle.getString("data");
        this.hall_type = bundle.getInt("hall_type", 3);

        // With blank data nothing is loaded and the page stays in its layout state; with
        // unparseable data the page shows a toast and closes.
        if (StringUtils.isNotBlank(data)) {
            lastPageHallBean = JSON.parseObject(data, HallBean.class);
            if (lastPageHallBean != null) {
                // The four requests are fired together and complete in any order; each callback
                // updates only its own part of the UI or state.
                queryHallGongpinStatus();
                doEnterHall();
                loadData();
                getMyGongpins();
            } else {
                ViewUtil.showToast(getContext(), "数据传输异常，请稍后重试！");
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy form a pair, so the @Subscribe
        // handlers receive events for the whole fragment lifetime, even while another screen such
        // as the offering backpack is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    private void loadData() {
        loadData(UrlConfig.getInstances().api_get_hall_detail() + lastPageHallBean.getId(), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String t) {
                // The parsed detail replaces currentHallBeanDetail and drives the top picture.
                RespHallDetail tMsgRespBase = JSON.parseObject(t, RespHallDetail.class);
                currentHallBeanDetail = tMsgRespBase.getData();
                setData(currentHallBeanDetail);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventGongpinBuySuccess message) {
        // A purchase elsewhere finishes with this event, so the progress dialog is closed and the
        // counts are re-fetched to update the button labels.
        mCustomProgressDialog.closeProgrss();
        getMyGongpins();
    }

    @OnClick({R.id.btn_shangxiang, R.id.btn_shaozhi, R.id.btn_flower, R.id.btn_gongfeng, R.id.btn_more_fun})
    public void onClick(View view) {
        // Drops a second tap that comes too soon after the first, so one press cannot open two
        // screens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // Each of the four offering buttons maps to one offering type, which goToMyGongpin
            // checks against the user's count.
            case R.id.btn_shangxiang:
                goToMyGongpin(Gongpin_Type.XIANG);
                break;
            case R.id.btn_shaozhi:
                goToMyGongpin(Gongpin_Type.ZHI);
                break;
            case R.id.btn_flower:
                goToMyGongpin(Gongpin_Type.HUA);
                break;
            case R.id.btn_gongfeng:
                goToMyGongpin(Gongpin_Type.OTHER);
                break;
            case R.id.btn_more_fun:
                PopFromTopDialog popFromTopDialog = new PopFromTopDialog(getContext(), new PopFromTopDialog.MenuClickDialogListener() {
                    @Override
                    public void onMenuClicked(String tag) {
                        // "gongpin" and "xiangqing" are handled before the null check because they
                        // do not need the hall detail; every later tag reads
                        // currentHallBeanDetail.
                        if (tag.equals("gongpin")) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("hall_type", 1);
                            bundle.putBoolean("show_toolbar", false);
                            bundle.putString("title", "我的供品背包");
                            CommonActivityWithFragment.launch(getContext(), MyGongpinFragment.class, bundle);
                        } else if (tag.equals("xiangqing")) {
                        } else if (currentHallBeanDetail == null) {
                            ViewUtil.showToast(getContext(), "您操作太快，请稍后重试！");
                        } else if (tag.equals("jiaxun")) {
                            // A blank family instruction is shown as "无" so the alert never has an
                            // empty body.
                            String instructions = StringUtils.isBlank(currentHallBeanDetail.getInstruction()) ? "无" : currentHallBeanDetail.getInstruction();
                            final CharSequence[] rules = new CharSequence[]{
                                    "家训", instructions,
                            };
                            ViewUtil.showAalert(getContext(), 0, false, null, rules);
                        } else if (tag.equals("liuyan")) {
                            Intent intent = new Intent(getContext(), HallBbsListActivity.class);
                            // Hands the detail's string form under the same "data" key that this
                            // fragment reads on entry.
                            intent.putExtra("data", currentHallBeanDetail.toString());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                popFromTopDialog.show(mBtnMoreFun);
                break;
        }
    }

    /**
     * With a zero count for the tapped type, shows a toast and opens the shop instead of the
     * backpack; otherwise it opens the backpack, where the user picks an item and an
     * EventChoiceGongpin comes back here.
     */
    private void goToMyGongpin(Gongpin_Type type) {
        if (myGongpinNums == null) {
            ViewUtil.showToast(getContext(), "您操作太快，请稍后重试！");
            return;
        }

        // Each check compares the count for only the tapped type, so having flowers does not
        // unlock the incense button.
        if (type == Gongpin_Type.HUA && myGongpinNums.get(Gongpin_Type.HUA) == 0) {
            ViewUtil.showToast(getContext(), "您还没有鲜花，请去购买！");
            goShop();
            return;
        }
        if (type == Gongpin_Type.ZHI && myGongpinNums.get(Gongpin_Type.ZHI) == 0) {
            ViewUtil.showToast(getContext(), "您还没有纸，请去购买！");
            goShop();
            return;
        }
        if (type == Gongpin_Type.XIANG && myGongpinNums.get(Gongpin_Type.XIANG) == 0) {
            ViewUtil.showToast(getContext(), "您还没有香，请去购买！");
            goShop();
            return;
        }
        if (type == Gongpin_Type.OTHER && myGongpinNums.get(Gongpin_Type.OTHER) == 0) {
            ViewUtil.showToast(getContext(), "您还没有供品，请去购买！");
            goShop();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", 2);
        bundle.putBoolean("show_toolbar", false);
        bundle.putString("title", "我的供品背包");
        // Unlike the menu entry, this launch passes "pageType" 2 and an extra argument of 120.
        CommonActivityWithFragment.launch(getActivity(), MyGongpinFragment.class, bundle, 120);
    }

    private void goShop() {
        // "buyGongpin" true is passed so the shop opens for buying offerings.
        Bundle bundle = new Bundle();
        bundle.putBoolean("buyGongpin", true);
        bundle.putBoolean("show_toolbar", false);
        bundle.putString("title", "购买商品");
        CommonActivityWithFragment.launch(getActivity(), ShopTabV2Fragment.class, bundle);
    }


    private void setData(HallBean currentHallBeanDetail) {
        // Halls of type 1 and 2 use fixed artwork; other types show tu_003 as a placeholder, and
        // the first hall picture then loads over it.
        if (hall_type == 1) {
            mIvTopPic.setImageResource(R.drawable.tu_001);
        } else if (hall_type == 2) {
            mIvTopPic.setImageResource(R.drawable.tu_002);
        } else {
            mIvTopPic.setImageResource(R.drawable.tu_003);
            List<String> hallPics = currentHallBeanDetail.getHallPictures();
            if (hallPics != null && hallPics.size() > 0) {
                // Example: with hallPictures ["a.jpg", "b.jpg"], only the first entry is used, so
                // the URL is the image base followed by "a.jpg".
                String url = UrlConfig.getInstances().API_OA_IMG_BASE() + hallPics.get(0);
                ImageLoader.getInstance().displayImage(url, mIvTopPic, ImageLoaderUtils.getImageOptionsHallDetailTop(getContext()));
            }
        }

    }

    private void getMyGongpins() {
        loadData(UrlConfig.getInstances().api_get_my_gongpin(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String t) {
                RespMyGongpinList respMyGongpinList = JSON.parseObject(t, RespMyGongpinList.class);
                List<Gongpin> data = respMyGongpinList.getData();

                if (data != null && data.size() > 0) {
                    // Example: counts XIANG=3, ZHI=0 give button labels "上香3" and "烧纸0".
                    myGongpinNums = Constants.parseTypeNumMap4Bottom(data);
                    DebugUtil.debug("解析的贡品对象：" + String.valueOf(myGongpinNums));
                    mBtnShangxiang.setText("上香" + myGongpinNums.get(Gongpin_Type.XIANG));
                    mBtnShaozhi.setText("烧纸" + myGongpinNums.get(Gongpin_Type.ZHI));
                    mBtnFlower.setText("献花" + myGongpinNums.get(Gongpin_Type.HUA));
                    mBtnGongfeng.setText("供奉" + myGongpinNums.get(Gongpin_Type.OTHER));

                } else {
                    // The map is assigned even for an empty or null list, so after any successful
                    // response goToMyGongpin stops showing the "too fast" toast; the labels keep
                    // their previous text in this case.
                    myGongpinNums = Constants.parseTypeNumMap4Bottom(data);
                    ViewUtil.showToast(getContext(), "您还没有供品，快去购买吧！");

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefreshMyGongpin message) {
        // Another screen posts this event to ask for fresh counts without a purchase.
        getMyGongpins();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventChoiceGongpin event) {
        DebugUtil.debug("fragment收到通知" + event.getGongpin());
        // The offering is used only after the user confirms; Back or a tap outside the dialog
        // cancels without a request.
        showDialog("是否要使用供品" + event.getGongpin().getGoodsName() + "？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useGongpin(event.getGongpin());

            }
        });
    }

    private void useGongpin(final Gongpin gongpin) {
        ReqUseGongpin reqUseGongpin = new ReqUseGongpin();
        // Uses the id passed in from the previous page, so the post does not wait for the detail
        // request.
        reqUseGongpin.setHallId(lastPageHallBean.getId());
        // One item is consumed per confirmation, whatever the user holds.
        reqUseGongpin.setQuantity(1);
        reqUseGongpin.setTributeId(gongpin.getId());
        loadData(UrlConfig.getInstances().api_post_use_my_gongpin(), reqUseGongpin.toString(), false, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String t) {
                ViewUtil.showToast(getContext(), "使用成功！");
                // The counts are re-fetched so the button labels drop by the amount just used.
                getMyGongpins();
                Gongpin_Type curType = Constants.parseType(gongpin);
                DebugUtil.debug("当前贡品：" + String.valueOf(gongpin));
                DebugUtil.debug("查询都的贡品类型：" + curType);
                // The effect follows the type derived from the item itself, so a lily and a
                // chrysanthemum light up different sides.
                showGifUi(curType);
            }
        });
    }

    private void showGifUi(Gongpin_Type curType) {
        // Only the listed types change the UI; a type with no case here, such as HUA or OTHER,
        // shows nothing, and UNKNOWN is only logged.
        switch (curType) {
            case LAZHU:
                mGivLazhuLeft.setImageResource(R.drawable.la_gif);
                mGivLazhuLeft.setVisibility(View.VISIBLE);
                mGivLazhuRight.setImageResource(R.drawable.la_gif);
                mGivLazhuRight.setVisibility(View.VISIBLE);
                break;

            case HuaJuhua:
                mIvTopRightJuhua.setVisibility(View.VISIBLE);
                break;
            case HuaBaihe:
                mIvTopLeftBaihe.setVisibility(View.VISIBLE);
                break;

            case XIANG:
                DebugUtil.debug("使用香后，开始ui效果");
                mGivXiang.setVisibility(View.VISIBLE);
                // Visibility is set before the GIF resource for incense and paper, the reverse of
                // the candle case; both end with a visible animating view.
                mGivXiang.setImageResource(R.drawable.xiang_gif);

                break;

            case ZHI:
                mGivPen.setVisibility(View.VISIBLE);
                mGivPen.setImageResource(R.drawable.pen_gif);

                break;
            case Pingguo:
                mIvPingguo.setVisibility(View.VISIBLE);
                break;
            case Taozi:
                mIvTaozi.setVisibility(View.VISIBLE);
                break;
            case UNKNOWN:
                DebugUtil.error("不知道的类型；" + curType);
                break;
        }
    }

    private void doEnterHall() {
        // The response body is ignored; the call only tells the server about the visit, once per
        // page open.
        loadData(UrlConfig.getInstances().api_post_enter_hall() + lastPageHallBean.getId(), null, false, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String t) {
                DebugUtil.debug("进入祠堂一次！");
            }
        });
    }

    private void queryHallGongpinStatus() {
        // The hall id is sent as a query parameter here, while the detail and enter-hall URLs
        // append it directly to the path.
        loadData(UrlConfig.getInstances().api_get_hall_gongpin_status() + "?hallId=" + lastPageHallBean.getId(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String t) {
                RespHallGongpinUseState respHallGongpinUseState = JSON.parseObject(t, RespHallGongpinUseState.class);
                List<Gongpin> data = respHallGongpinUseState.getData();
                if (data != null && data.size() != 0) {
                    // Unlike the bottom buttons, this map is built with parseTypeNumMap and is
                    // keyed by finer types such as HuaJuhua and Pingguo.
                    Map<Gongpin_Type, Integer> state = Constants.parseTypeNumMap(data);
                    if (state.get(Gongpin_Type.XIANG) > 0) {
                        DebugUtil.debug("烧过香");
                    }
                    if (state.get(Gongpin_Type.ZHI) > 0) {
                        DebugUtil.debug("烧过纸");
                        // Of all the types, only burnt paper restores a visible altar state: the
                        // filled burner image and the ash background. The others only log.
                        mGivPen.setImageResource(R.drawable.pen_has_someing);
                        mGivPen.setVisibility(View.VISIBLE);
                        mLlHuiRoot.setBackgroundResource(R.drawable.yg_hui);
                    }
                    if (state.get(Gongpin_Type.HuaJuhua) > 0) {
                        DebugUtil.debug("献过菊花");
                    }
                    if (state.get(Gongpin_Type.HuaBaihe) > 0) {
                        DebugUtil.debug("献过百合");
                    }
                    if (state.get(Gongpin_Type.Pingguo) > 0) {
                        DebugUtil.debug("有苹果");
                    }
                    if (state.get(Gongpin_Type.Taozi) > 0) {
                        DebugUtil.debug("有桃子");
                    }
                    if (state.get(Gongpin_Type.LAZHU) > 0) {
                        DebugUtil.debug("有蜡烛");
                    }
                } else {
                    // A hall with no recorded offerings gets the empty look and a prompt to
                    // worship.
                    setDefaultUiState(true);
                }
            }
        });
    }

    /**
     * isInit true hides every offering view and shows the empty burner with no background; false
     * shows incense, candles and the filled burner with the ash background.
     */
    private void setDefaultUiState(boolean isInit) {
        if (isInit) {
            ViewUtil.showToast(getContext(), "什么也没有，请去祭拜吧！");
            mGivXiang.setVisibility(View.INVISIBLE);
            mGivLazhuLeft.setVisibility(View.INVISIBLE);
            mGivLazhuRight.setVisibility(View.INVISIBLE);
            mIvTopLeftBaihe.setVisibility(View.INVISIBLE);
            mIvTopRightJuhua.setVisibility(View.INVISIBLE);
            mIvPingguo.setVisibility(View.INVISIBLE);
            mIvTaozi.setVisibility(View.INVISIBLE);
            mGivJinyuanbao.setVisibility(View.INVISIBLE);
            mGivPen.setImageResource(R.drawable.pen_empty_noting);
            mGivPen.setVisibility(View.VISIBLE);
            // Resource id 0 clears the background set by an earlier offering of paper.
            mLlHuiRoot.setBackgroundResource(0);
        } else {
            mGivXiang.setVisibility(View.VISIBLE);
            mGivLazhuLeft.setVisibility(View.VISIBLE);
            mGivLazhuRight.setVisibility(View.VISIBLE);
            mGivPen.setImageResource(R.drawable.pen_has_someing);
            mGivPen.setVisibility(View.VISIBLE);
            mLlHuiRoot.setBackgroundResource(R.drawable.yg_hui);
        }
    }

    /**
     * Only the positive button runs the caller's listener; the neutral button and cancelling just
     * dismiss the dialog.
     */
    public void showDialog(String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.setNeutralButton(R.string.back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


}
