/*
 * Settings menu. Each row opens another screen. About shows AboutFragment inside the generic
 * fragment host, with the title passed in a bundle. Logout asks for confirmation before calling
 * SystemApplication.reLoginOa.
 */
package com.code.family.tree.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.code.family.tree.AboutFragment;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.ClickUtils;

/**
 * 设置：修改密码、隐私条款、用户协议、关于、退出登录
 */
public class SettingActivity extends CommonRequestDataActivity implements View.OnClickListener {

    @Override
    protected int setContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMessage("设置");
        findViewById(R.id.rl_change_pwd).setOnClickListener(this);
        findViewById(R.id.rl_private).setOnClickListener(this);
        findViewById(R.id.rl_protocol).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every row and the logout button share this guard, so a quick second tap opens nothing.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Ids that are not listed fall through with no action.
        switch (v.getId()) {
            case R.id.rl_change_pwd://修改密码
                startActivity(new Intent(mContext, ChangePassWordActivity.class));
                break;
            case R.id.rl_private://隐私条款
                startActivity(new Intent(mContext, AppPrivateActivity.class));
                break;
            case R.id.rl_protocol://用户协议
                startActivity(new Intent(mContext, AppProtocolActivity.class));
                break;
            case R.id.rl_about://关于
                // The bundle given to CommonActivityWithFragment.launch carries the screen title
                // under the key title.
                Bundle bundle = new Bundle();
                bundle.putString("title", "关于");
                CommonActivityWithFragment.launch(mContext, AboutFragment.class, bundle, false, false);
                break;
            case R.id.btn_logout://退出登录
                // Logout runs only from the confirm listener. Null is passed for the other
                // listener.
                AppUtils.showAlertOa(mContext, "提示", "确定要退出登录吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemApplication.getInstance().reLoginOa(mContext);
                    }
                }, null);
                break;
        }
    }
}
