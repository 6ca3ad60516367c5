/*
 * Lets the user save or reset a custom server host and port through CacheSpUtil. One click handler
 * serves both buttons. The save button checks the host field and then the port field before
 * storing them. The reset button clears the stored values. After either action a long toast asks
 * the user to restart the app.
 */
package com.code.family.tree.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.family.tree.R;
import com.code.family.tree.comm.activity.AppBase4OaActivity;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.utils.IPUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

/**
 * ip修改
 */

public class ChangeIpActivity extends AppBase4OaActivity{
    @BindView(R.id.etoldPass)
    EditText etoldPass;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.btn_rest)
    Button btnRest;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_change_ip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btnRegister, R.id.btn_rest})
    public void onViewClicked(View view) {
        // Taps that ClickUtils reports as a fast repeat return before either branch runs, so a
        // burst of taps saves or resets once.
        if (ClickUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.btnRegister:
                // On this screen etoldPass holds the host and etName holds the port.
                String ip = etoldPass.getText().toString();
                String portNo = etName.getText().toString();
                // A blank host, or one IPUtil rejects as an IP or domain, stops with a toast; the
                // port is checked only once the host passes.
                if (StringUtils.isBlank(ip) || !IPUtil.validateIPOrDomain(ip)) {
                    ViewUtil.showToast(mContext, "请输入正确的ip！");
                    return;
                }
                if (StringUtils.isBlank(portNo) || !IPUtil.validatePort(portNo)) {
                    ViewUtil.showToast(mContext, "请输入正确的端口！");
                    return;
                }
                CacheSpUtil.saveCustomServerPort(mContext, ip, portNo);
                ViewUtil.showToastLongTime(mContext, "保存成功，请重启应用！");
                break;
            case R.id.btn_rest:
                CacheSpUtil.clearCustomServerPort(mContext);
                ViewUtil.showToastLongTime(mContext, "重置成功，请重启应用！");
                break;
        }
    }
}
