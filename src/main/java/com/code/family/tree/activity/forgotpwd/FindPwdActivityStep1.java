/*
 * Runs the first step of password recovery. Tapping tv_country_code checks the phone number and
 * asks the server to send a code. Tapping the next button sends that code with the stored number
 * for verification, then opens FindPwdActivityStep2 with the number as its "data" extra. The
 * number is saved in currentMobile only inside the send callback, so verification uses the number
 * the code went to even if the field is edited later. The activity also listens on EventBus for
 * EventRegisteSuccessClosePage, which step two posts after a reset, so this page closes once the
 * flow ends.
 */
package com.code.family.tree.activity.forgotpwd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.family.tree.R;
import com.code.family.tree.bean.req.GetPhoneCodeOa;
import com.code.family.tree.bean.req.ReqVerifyMobile;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.eventbean.EventRegisteSuccessClosePage;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.TimeUtils;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPwdActivityStep1 extends CommonRequestDataActivity {

    @BindView(R.id.tv_register_password_name)
    ImageView tvRegisterPasswordName;
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.tv_register_code)
    ImageView tvRegisterCode;
    @BindView(R.id.et_register_phone_code)
    EditText etRegisterPhoneCode;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.tv_register_idcard)
    ImageView tvRegisterIdcard;
    @BindView(R.id.btn_register_1_next)
    Button btnRegister1Next;
    /**
     * Number the last code was sent to. It is set only in the send callback and is read by
     * verifyMobile and passed to step two.
     */
    private String currentMobile;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_login_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fills the annotated fields and wires the click handler. Until this runs, every bound
        // field is null.
        ButterKnife.bind(this);
        setTitleMessage("找回密码");
        // Paired with unregister in onDestroy. Without that, the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
        initData();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Delivered on the main thread when step two posts after a successful reset. Finishing here
     * keeps back navigation from returning to this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRegisteSuccessClosePage message) {
        DebugUtil.debug("注册页面注册成功，关闭当前页面！");
        finish();
    }

    public void getShortMsg() {
        String mobile = etRegisterPhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ViewUtil.showToast(mContext, "手机号不能为空!");
            return;
        }

        // Runs after the empty test, so a blank field gets its own message instead of the format
        // error.
        if (!AppUtils.isMobileNumOa(mobile)) {
            ViewUtil.showToast(mContext, "手机号输入不正确!");
            return;
        }
        GetPhoneCodeOa getPhoneCodeOa = new GetPhoneCodeOa(mobile);
        // The request body is the GetPhoneCodeOa's toString() form. Only the success callback
        // restyles the button, starts the countdown and saves the number.
        loadData(UrlConfig.getInstances().API_GET_CODE(), getPhoneCodeOa.toString(), true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                ViewUtil.showToast(mContext, "验证码发送成功！");
                tvCountryCode.setTextColor(Color.parseColor("#77787b"));
                tvCountryCode.setBackgroundResource(R.drawable.send_regist_code);
                // TimeUtils.setTimer is given the same tvCountryCode view, right after it is
                // restyled.
                TimeUtils.setTimer(mContext, tvCountryCode);
                currentMobile = mobile;

                // When the IS_UI_TEMP_DATA config flag is set, the response body is put straight
                // into the code field as the code.
                if (UrlConfig.getInstances().IS_UI_TEMP_DATA) {
                    ViewUtil.showToast(mContext, "开发阶段验证码自动填充！");
                    etRegisterPhoneCode.setText(result);
                }

            }
        });

    }

    private void verifyMobile() {
        String code = etRegisterPhoneCode.getText().toString();

        // Stops before any request when no code is entered.
        if (StringUtils.isBlank(code)) {
            ViewUtil.showToast(mContext, "请输入短信验证码！");
            return;
        }
        // Uses currentMobile rather than the phone field, so the number checked is the one the
        // code was sent to.
        ReqVerifyMobile mobile = new ReqVerifyMobile(currentMobile, code);
        loadData(UrlConfig.getInstances().API_VERIFY_CODE(), mobile.toString(), true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(mContext, FindPwdActivityStep2.class);
                // Step two reads this "data" extra and closes itself if the extra is blank.
                intent.putExtra("data", currentMobile);
                startActivity(intent);
            }
        });


    }

    @OnClick({R.id.tv_country_code, R.id.btn_register_1_next})
    public void onViewClicked(View view) {
        // ClickUtils.isFastDoubleClick drops rapid repeat taps before they can reach either
        // request.
        if (!ClickUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_country_code:

                    getShortMsg();
                    break;
                case R.id.btn_register_1_next:

                    verifyMobile();
                    break;
                default:
                    break;
            }
        }
    }


    private void initData() {

    }

}
