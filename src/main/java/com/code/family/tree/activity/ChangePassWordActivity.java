/*
 * Changes the signed-in user's password. onCreate binds the views, sets the title and attaches a
 * text watcher to the new-password field. The submit click checks the old password, the new
 * password and its repeat in turn. It then sends a ReqChangePwd built with the current user's id
 * to the change-password API through loadData. On success it shows a toast and calls the
 * application's reLoginOaNotShow.
 */
package com.code.family.tree.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.family.tree.R;
import com.code.family.tree.bean.req.ReqChangePwd;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

/**
 * 修改密码
 */

public class ChangePassWordActivity extends CommonRequestDataActivity {
    @BindView(R.id.etoldPass)
    EditText etoldPass;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.tv_qingdu1)
    TextView tvQingdu1;
    @BindView(R.id.etNewPasswordReinput)
    EditText etNewPasswordReinput;
    @BindView(R.id.tv_qingdu2)
    TextView tvQingdu2;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    private String oldPassword;
    private String newPassword;


    @Override
    protected int setContentViewId() {
        return R.layout.activity_change_pass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initControl();
    }

    private void initControl() {
        setTitleMessage("修改密码");
        etNewPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().length() > 8) {
                    int len = s.toString().length();
                }
            }
        });
    }

    @OnClick(R.id.btnRegister)
    public void onViewClicked() {
        // A fast repeat tap returns before any check, so a burst of taps sends at most one
        // request.
        if (ClickUtils.isFastDoubleClick()) return;
        //原密码
        String oldPasswordTem = etoldPass.getText().toString();
        // The checks run in a fixed order, and the first failure shows its toast and returns:
        // blank old password, blank new password, blank repeat, mismatch, then length.
        if (StringUtils.isBlank(oldPasswordTem)) {
            ViewUtil.showToast(mContext, "请输入原密码！");
            return;
        }
        oldPassword = oldPasswordTem;
        //密码
        String password = etNewPassword.getText().toString();
        if (StringUtils.isBlank(password)) {
            ViewUtil.showToast(mContext, "请输入密码！");
            return;
        }
        //确认密码
        String password2 = etNewPasswordReinput.getText().toString();
        if (StringUtils.isBlank(password2)) {
            ViewUtil.showToast(mContext, "请再次输入密码！");
            return;
        }
        // The comparison is exact, so "abc123" and "abc123 " count as a mismatch.
        if (!password.equals(password2)) {
            ViewUtil.showToast(mContext, "两次输入的密码不一致，请检查！");
            return;
        }
        // Length is checked only after the two entries match: 5 or 21 characters are rejected,
        // while 6 through 20 pass.
        if (password.length() < 6 || password.length() > 20) {
            ViewUtil.showToast(mContext, "密码长度在6-20位！");
            return;
        }
        newPassword = password;
        doChangePassword(password, oldPassword);
    }

    /**
     * 修改密码
     */
    private void doChangePassword(String password, String oldPassword) {
        // The request takes the new password first, then the old one, then the user id as a
        // string.
        ReqChangePwd pwd = new ReqChangePwd(password, oldPassword, String.valueOf(currentUserInfo.getUserId()));
        // The request body is pwd.toString(); only the success callback is given here.
        loadData(UrlConfig.getInstances().API_CHANGE_PASSWORD(), pwd.toString(), true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                ViewUtil.showToast(mContext, "修改成功，请重新登录！");
                SystemApplication.getInstance().reLoginOaNotShow(mContext, true);
            }
        });
    }
}
