/*
 * Personal-center tab that shows the cached current user (nickname, phone number, points, balance,
 * avatar) and turns taps on its rows into screens. Each target is either a plain activity or a
 * fragment hosted by CommonActivityWithFragment, and the screen title and toolbar choice travel in
 * a Bundle. initView binds the views through the base class's initContainerView hook. initData
 * then reads the inherited currentUserInfo, so it needs those views to be bound first. The
 * fragment listens on EventBus from onCreate to onDestroy, and a successful EventRefreshUserInfo
 * reloads the user cache and fills the views again. The balance request and the points and hall
 * entries need a non-blank surname, so users without one are sent to UserInfoSettingActivity
 * first.
 */
package com.code.family.tree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.activity.SettingActivity;
import com.code.family.tree.activity.UserInfoSettingActivity;
import com.code.family.tree.activity.uploadpic.AddGoodsActivity;
import com.code.family.tree.bean.resp.RespMoney;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.EventRefreshUserInfo;
import com.code.family.tree.familytree.AddMemeberFragment;
import com.code.family.tree.fragment.MyDrawMoneyListFragment;
import com.code.family.tree.fragment.MyGongpinFragment;
import com.code.family.tree.fragment.MyScoreFragment;
import com.code.family.tree.fragment.QianDaoCalendarFragment;
import com.code.family.tree.hall.HallListFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.shop.MyAddressActivity;
import com.code.family.tree.shop.MyOrderTabFragment;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.ImageLoaderUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 个人中心
 */
public class TabPersonalFragment extends CommonFragmentOa implements View.OnClickListener {


    private Button btn_sign;
    private TextView tv_name;
    /**
     * Shows the user's phone number, which initData writes here.
     */
    private TextView tv_zhiwu;
    private TextView tv_jifen;
    /**
     * Filled only by the getMyMoney response, so it keeps its layout text while the surname is
     * blank.
     */
    private TextView tv_money;
    private Button btn_post;
    private LinearLayout ll_admin_fun;
    private ImageView personal_icon;

    @Override
    protected int inflateContentView() {
        return R.layout.tab_personal;
    }

    /**
     * View lookups happen here, so initData must not run before this hook has been called.
     */
    @Override
    protected void initContainerView() {
        initView();
    }

    /**
     * Runs initData after super, once the container views exist, so the tv_* fields are no longer
     * null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

    }

    /**
     * Makes this fragment the click handler for each row. An id that has no matching case in
     * onClick, such as rl_admin_2process, reaches default and does nothing.
     */
    private void initView() {

        findViewById(R.id.indiana_record_layout).setOnClickListener(this);
        findViewById(R.id.personal_info).setOnClickListener(this);
        findViewById(R.id.winning_record_layout).setOnClickListener(this);
        findViewById(R.id.shipping_address_layout).setOnClickListener(this);
        findViewById(R.id.ll_add_home_member).setOnClickListener(this);//新增家族成员
        findViewById(R.id.rl_hall_layout).setOnClickListener(this);//我的祠堂
        findViewById(R.id.rl_hall_gongpin_layout).setOnClickListener(this);//我的供品背包
        findViewById(R.id.btn_sign).setOnClickListener(this);//签到

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zhiwu = (TextView) findViewById(R.id.tv_zhiwu);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_money = (TextView) findViewById(R.id.tv_money);
        personal_icon = (ImageView) findViewById(R.id.personal_icon);
        btn_post = (Button) findViewById(R.id.btn_post);
        btn_post.setOnClickListener(this);

        ll_admin_fun=(LinearLayout) findViewById(R.id.ll_admin_fun);
        findViewById(R.id.rl_admin_2process).setOnClickListener(this);//待社长审批
        findViewById(R.id.rl_admin_all_person_layout).setOnClickListener(this);//我的订单
        findViewById(R.id.rl_my_address_layout).setOnClickListener(this);//我的地址
        findViewById(R.id.rl_tixian).setOnClickListener(this);//提现
        findViewById(R.id.btn_myscore).setOnClickListener(this);//我的积分
    }




    /**
     * Returns early when no user is cached, leaving the layout's own text in place. A blank
     * nickname or phone becomes "" so that the literal text "null" is never shown.
     */
    private void initData() {
        if(currentUserInfo==null)return;
        String userName = currentUserInfo.getNickName();
        String userZhiWu = currentUserInfo.getPhonenumber();

        userName = StringUtils.isBlank(userName) ? "" : userName;
        userZhiWu = StringUtils.isBlank(userZhiWu) ? "" : userZhiWu;

        tv_name.setText(AppUtils.getFullName("", userName));
        tv_zhiwu.setText("" + (StringUtils.isNotBlank(userZhiWu)? userZhiWu : ""));
        tv_jifen.setText("积分:" + currentUserInfo.getPoints() + "");

        // Any sex value other than "1", including null, counts as male when the avatar placeholder
        // options are chosen.
        boolean isMale = !"1".equals(currentUserInfo.getSex()) ;
        // The balance request goes out only for users with a surname, the same gate that onClick
        // uses for points and halls.
        if(StringUtils.isNotBlank(currentUserInfo.getSurname())) {
            getMyMoney();
        }

       // The avatar URL is the image base URL followed by the stored avatar path. The isMale flag
       // picks the user-center display options passed to the image loader.
       ImageLoader.getInstance().displayImage(UrlConfig.getInstances().API_OA_IMG_BASE() + currentUserInfo.getAvatar(), personal_icon, ImageLoaderUtils.getUserCenterOptions(getContext(), isMale));
    }

    /**
     * Dispatches on the tapped view's id. Fragment targets are launched with a Bundle that holds
     * at least the screen title, and some also hold the toolbar choice.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.indiana_record_layout://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.shipping_address_layout://关于我们
                bundle = new Bundle();
                bundle.putString("title", "关于");
                CommonActivityWithFragment.launch(getActivity(), AboutFragment.class, bundle, false, false);
                break;
            case R.id.personal_info://个人资料
            // Both the profile header and the edit-info row open the same settings activity.
            case R.id.winning_record_layout://修改信息
                startActivity(new Intent(getActivity(), UserInfoSettingActivity.class));
                break;
            case R.id.btn_sign:
                bundle = new Bundle();
                bundle.putString("title", "签到");
                bundle.putBoolean("show_toolbar",true);
                CommonActivityWithFragment.launch(getContext(), QianDaoCalendarFragment.class, bundle);

                break;
            case R.id.btn_post:
                startActivity(new Intent(getActivity(), AddGoodsActivity.class));
                break;
            case R.id.btn_myscore:         //=========积分
                // Without a surname the user gets a toast and goes straight to the profile editor
                // instead of the points screen.
                if(StringUtils.isBlank(currentUserInfo.getSurname())) {
                    ViewUtil.showToast(getContext(), "请先完善用户信息！");
                    Intent intent = new Intent(getActivity(), UserInfoSettingActivity.class);
                    startActivity(intent);
                    return;
                }
                bundle = new Bundle();
                bundle.putString("title", "我的积分");
                bundle.putBoolean("show_toolbar", true);
                CommonActivityWithFragment.launch(getContext(), MyScoreFragment.class, bundle, false, false);
                break;
            case R.id.rl_admin_all_person_layout://=============我的订单
                bundle = new Bundle();
                bundle.putString("title", "我的订单");
                bundle.putString("date", "");
                bundle.putBoolean("show_toolbar", false);
                CommonActivityWithFragment.launch(getActivity(), MyOrderTabFragment.class, bundle, false, false);
                break;
            case R.id.rl_hall_layout://================我的祠堂
                // Without a surname the hall list is not opened. A confirmation dialog asks
                // whether to edit the profile instead.
                if(StringUtils.isBlank(currentUserInfo.getSurname())) {
                   showEditInfo();
                   return;
                }
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.my_hall_list_title));//我的祠堂
                bundle.putBoolean("hall_is_mine", true);//从我的进入
                bundle.putString("hall_surname", null); //进入我的祠堂
                bundle.putInt("from_which_page", 1);//从我的祠堂进入
                bundle.putBoolean("show_toolbar", false);
                CommonActivityWithFragment.launch(getContext(), HallListFragment.class, bundle, true, false);
                break;
            case R.id.rl_hall_gongpin_layout:   //==================我的供品背包
                bundle = new Bundle();
                bundle.putInt("hall_type", 1);//祠堂还是供品
                bundle.putBoolean("show_toolbar", false);
                bundle.putString("title", "我的供品背包");
                CommonActivityWithFragment.launch(getContext(), MyGongpinFragment.class, bundle);
                break;
            case R.id.rl_my_address_layout://===========地址管理
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;
            case R.id.ll_add_home_member:
                bundle = new Bundle();
                bundle.putString("title", "成员资料");
                bundle.putString("date", "");
                CommonActivityWithFragment.launch(getActivity(), AddMemeberFragment.class, bundle, false, false);

                break;
            case R.id.rl_tixian:  //===========提现
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.draw_title));
                bundle.putBoolean("show_toolbar", true);
                // This case has no break. It runs into default, which only breaks, so nothing more
                // happens after the launch.
                CommonActivityWithFragment.launch(getContext(), MyDrawMoneyListFragment.class, bundle, true, true);

            default:
                break;
        }
    }

    /**
     * Builds a non-cancelable dialog, so the back key or a tap outside cannot close it. Confirm
     * opens UserInfoSettingActivity, and the neutral button just dismisses the dialog.
     */
    public void showEditInfo(){
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("提示");
        alertDialog.setMessage("您还没有完善姓氏信息，不能查看祠堂功能，现在完善？");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getContext(), UserInfoSettingActivity.class));
            }
        });
        alertDialog.setNeutralButton(R.string.back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here must stay paired with the unregister in onDestroy, or EventBus keeps a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler writes to views. Only the REFRESH_SUCCESSED
     * state acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRefreshUserInfo eventmsg) {
        if (eventmsg.getState() == EventRefreshUserInfo.State.REFRESH_SUCCESSED) {
            // The cache must be re-read before initData, because initData reads the inherited
            // currentUserInfo.
            reGetCurrentUserInfoCache();
            initData();
        }
    }



    private void getMyMoney(){
        // Requests the balance with no body. The success callback parses the response into
        // RespMoney and writes its data after the "余额:" label.
        loadData(UrlConfig.getInstances().api_get_my_money(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String response) {
                RespMoney money = JSON.parseObject(response, RespMoney.class);
                tv_money.setText("余额:" + money.getData());
            }
        });
    }

}
