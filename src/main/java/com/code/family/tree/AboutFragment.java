/*
 * Shows the app name and the installed version name on the about screen, filling both in once the
 * host activity has been created.
 */
package com.code.family.tree;

import android.os.Bundle;
import android.widget.TextView;

import com.code.family.tree.comm.CommonFragmentOa;
import com.evmelin.appdevcore.utils.DebugUtil;

/**
 * 关于：应用名称和版本
 */
public class AboutFragment extends CommonFragmentOa {

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_about;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        // This stays empty if the lookup fails, so the label then shows only the prefix 版本：V.
        String versionName = "";
        try {
            versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            DebugUtil.error("获取版本号失败：" + e.getMessage());
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本：V" + versionName);
    }
}
