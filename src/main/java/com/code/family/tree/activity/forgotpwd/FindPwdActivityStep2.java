/*
 * Lets the user set a new password for the phone number verified in step one, which arrives as the
 * "data" intent extra. On the OK tap it checks that both fields are filled and equal, then sends
 * the number and the password to the reset endpoint. On success it opens LoginActivity, posts
 * EventRegisteSuccessClosePage so step one closes, and finishes itself.
 */
package com.code.family.tree.activity.forgotpwd;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.family.tree.R;
import com.code.family.tree.activity.LoginActivity;
import com.code.family.tree.bean.req.ReqRestPwd;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.eventbean.EventRegisteSuccessClosePage;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class FindPwdActivityStep2 extends CommonRequestDataActivity {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_re)
    EditText etPasswordRe;
    @BindView(R.id.btn_ok)
    Button btnOk;
    private String currentMobile;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_findpwd2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reset request needs this number, so a blank extra shows an error and finishes the
        // page.
        currentMobile = getIntent().getStringExtra("data");

        if (StringUtils.isBlank(currentMobile)) {
            ViewUtil.showToast(mContext, "数据传递异常，请稍后重试！");
            finish();
        }
        ButterKnife.bind(this);

    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // Returns early on a rapid repeat tap, so no second validation or request starts.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        String pass1 = etPassword.getText().toString();
        String pass2 = etPasswordRe.getText().toString();

        // Both fields must be non-blank before they are compared, so an empty pair is never
        // treated as a match.
        if (StringUtils.isBlank(pass1) || StringUtils.isBlank(pass2)) {
            ViewUtil.showToast(mContext, "请输入密码！");
            return;
        }

        // equals compares the exact text, so any difference in case or spacing counts as a
        // mismatch.
        if (pass1.equals(pass2)) {

            CacheSpUtil.getPushCid(mContext);
            ReqRestPwd restPasswordOa = new ReqRestPwd(currentMobile, pass1);
            // The request body is the ReqRestPwd's toString() form, built from the verified number
            // and the first password field.
            loadData(UrlConfig.getInstances().API_RESET_PASSWORD(), restPasswordOa.toString(), true, new RequestSuccessLinstener() {
                @Override
                public void onSuccess(String result) {
                    ViewUtil.showToast(mContext, "找回成功！");
                    openActivity(LoginActivity.class);
                    // Step one is subscribed to this event, so posting it closes that page as well
                    // as this one.
                    EventBus.getDefault().post(new EventRegisteSuccessClosePage());
                    finish();
                }
            });

        } else {

            ViewUtil.showToast(mContext, "请输入相同的密码！");
        }

    }
}
