/*
 * Base activity whose creation step applies the ThemeUtils theme to every activity extending it.
 */
package com.code.family.tree.comm.activity;

import android.os.Bundle;

import com.code.family.tree.util.ThemeUtils;
import com.evmelin.appdevcore.common.BaseActivity;

public class BaseOaActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's setup, so subclasses calling super first are themed before their
        // own code.
        ThemeUtils.getInstances().setActivityTheme(this);
    }

}
