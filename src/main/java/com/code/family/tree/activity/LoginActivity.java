/*
 * Password login screen built on LoginWithSmsActivity. It swaps in its own layout and views,
 * checks the account with the inherited phone check, posts the username and password as JSON, and
 * hands the reply to the inherited onLoginSuccess. It stays registered on the default EventBus
 * from initView until onDestroy, so a page-close event can finish it.
 */
package com.code.family.tree.activity;

import android.widget.EditText;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.LoginWithSmsActivity;
import com.code.family.tree.R;
import com.code.family.tree.activity.forgotpwd.FindPwdActivityStep1;
import com.code.family.tree.eventbean.EventRegisteSuccessClosePage;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号密码登录，登录成功后与验证码登录相同
 */
public class LoginActivity extends LoginWithSmsActivity {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // This runs from the parent's onCreate in place of the parent's initView, so the SMS
        // fields and the send-code label are not set up here.
        setTitleMessage("密码登录");
        etAccount = getViewById(R.id.et_account);
        etPassword = getViewById(R.id.et_password);
        setClickListeners(R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_sms_login,
                R.id.tv_protocol, R.id.tv_private, R.id.tv_change_ip);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 找回密码成功后会打开新的登录页，关闭当前页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRegisteSuccessClosePage event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the login button is guarded against double taps in this method. Shared ids such as
        // protocol, private and change-ip fall through to the parent onClick, which applies its
        // own guard.
        switch (v.getId()) {
            case R.id.btn_login:
                if (!ClickUtils.isFastDoubleClick()) {
                    login();
                }
                break;
            case R.id.tv_forget_pwd:
                openActivity(FindPwdActivityStep1.class);
                break;
            case R.id.tv_sms_login:
                // Finishing returns to the previous activity in the task, such as the SMS login
                // page that opened this one.
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void login() {
        // The account must pass the same phone number check that SMS login uses.
        String account = checkMobile(etAccount);
        if (account == null) {
            return;
        }
        // Unlike the phone number and the code, the password is not trimmed, so leading or
        // trailing spaces are sent as typed.
        String password = etPassword.getText().toString();
        if (StringUtils.isBlank(password)) {
            ViewUtil.showToast(mContext, "请输入密码！");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("username", account);
        params.put("password", password);
        loadData(UrlConfig.getInstances().API_LOGIN(), params.toJSONString(), true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                onLoginSuccess(result);
            }
        });
    }
}
