/*
 * Drives SMS-code login: the phone field is checked, a code request is sent, and then the phone
 * and code are posted to the SMS login API. A successful reply goes to onLoginSuccess, which
 * caches the token, fetches the user profile, caches the profile and the user ID, and replaces the
 * whole task with MainTabActivity. LoginActivity subclasses this screen and reuses checkMobile,
 * setClickListeners, onClick and onLoginSuccess, so changes here also affect password login.
 */
package com.code.family.tree;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.activity.AppPrivateActivity;
import com.code.family.tree.activity.AppProtocolActivity;
import com.code.family.tree.activity.ChangeIpActivity;
import com.code.family.tree.activity.LoginActivity;
import com.code.family.tree.bean.UserOaResp;
import com.code.family.tree.bean.req.GetPhoneCodeOa;
import com.code.family.tree.bean.req.ReqVerifyMobile;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.TimeUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

/**
 * 短信验证码登录（App的登录入口），登录成功后缓存token、账号和用户信息，进入主页面
 */
public class LoginWithSmsActivity extends CommonRequestDataActivity implements View.OnClickListener {

    /**
     * These views are looked up in initView. Because LoginActivity overrides initView without
     * calling this version, they stay null on that screen.
     */
    private EditText etPhone;
    private EditText etCode;
    private TextView tvSendCode;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_login_sms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setTitleMessage("验证码登录");
        setBackLineaVisiablity(false);
        etPhone = getViewById(R.id.et_register_phone);
        etCode = getViewById(R.id.et_register_phone_code);
        tvSendCode = getViewById(R.id.tv_country_code);
        ((Button) getViewById(R.id.btn_register_1_next)).setText("登录");
        // Every listed id is routed back through onClick below.
        setClickListeners(R.id.tv_country_code, R.id.btn_register_1_next, R.id.tv_pwd_login,
                R.id.tv_protocol, R.id.tv_private, R.id.tv_change_ip);
    }

    /**
     * Makes this activity the click listener for each id. LoginActivity uses it with the ids of
     * its own layout.
     */
    protected void setClickListeners(int... ids) {
        for (int id : ids) {
            getViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // One guard covers every button on this screen: when ClickUtils reports a fast double
        // click, the tap is dropped.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_country_code:
                sendSmsCode();
                break;
            case R.id.btn_register_1_next:
                loginWithSms();
                break;
            case R.id.tv_pwd_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.tv_protocol:
                openActivity(AppProtocolActivity.class);
                break;
            case R.id.tv_private:
                openActivity(AppPrivateActivity.class);
                break;
            case R.id.tv_change_ip:
                openActivity(ChangeIpActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * @return 输入正确的手机号，否则提示并返回null
     */
    protected String checkMobile(EditText editText) {
        // The text is trimmed first, so surrounding spaces neither fail the blank check nor get
        // sent.
        String mobile = editText.getText().toString().trim();
        if (StringUtils.isBlank(mobile)) {
            ViewUtil.showToast(mContext, "手机号不能为空!");
            return null;
        }
        if (!AppUtils.isMobileNumOa(mobile)) {
            ViewUtil.showToast(mContext, "手机号输入不正确!");
            return null;
        }
        return mobile;
    }

    private void sendSmsCode() {
        String mobile = checkMobile(etPhone);
        if (mobile == null) {
            return;
        }
        // The request is only made for a number that passed checkMobile. The label turns grey and
        // is handed to TimeUtils.setTimer only after a successful reply.
        loadData(UrlConfig.getInstances().API_GET_CODE(), new GetPhoneCodeOa(mobile).toString(), true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                ViewUtil.showToast(mContext, "验证码发送成功！");
                tvSendCode.setTextColor(Color.parseColor("#77787b"));
                TimeUtils.setTimer(mContext, tvSendCode);
            }
        });
    }

    private void loginWithSms() {
        String mobile = checkMobile(etPhone);
        if (mobile == null) {
            return;
        }
        // The code is trimmed and only checked for being blank here.
        String code = etCode.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            ViewUtil.showToast(mContext, "请输入短信验证码！");
            return;
        }
        loadData(UrlConfig.getInstances().API_LOGIN_SMS(), new ReqVerifyMobile(mobile, code).toString(), true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                onLoginSuccess(result);
            }
        });
    }

    /**
     * 登录应答中带有token：缓存token，获取并缓存用户信息，进入主页面
     */
    protected void onLoginSuccess(String result) {
        // Reads the token field from the raw reply. A missing or blank token shows a failure toast
        // and stops here.
        String token = JSON.parseObject(result).getString("token");
        if (StringUtils.isBlank(token)) {
            ViewUtil.showToast(mContext, "登录失败，请稍后重试！");
            return;
        }
        // The token is cached before the profile request is issued, so it is already stored when
        // that request runs.
        CacheSpUtil.saveCacheUserToken(mContext, token);
        loadData(UrlConfig.getInstances().API_GET_USER_INFO(), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                UserOaResp resp = ParseJson(result, UserOaResp.class);
                // With no profile data the method returns silently, which leaves the token cached
                // and the user on this screen.
                if (resp == null || resp.getData() == null) {
                    return;
                }
                currentUserInfo = resp.getData();
                CacheSpUtil.saveCacheUserInfo(mContext, currentUserInfo.toString());
                // The numeric user ID is saved as a string under the key u_account.
                mPreferUtil.saveString("u_account", String.valueOf(currentUserInfo.getUserId()));
                Intent intent = new Intent(mContext, MainTabActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // from the main screen cannot return to a login page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
