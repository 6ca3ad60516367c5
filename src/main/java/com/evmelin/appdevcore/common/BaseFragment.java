/*
 * Bridges the library base fragment to subclasses that only return a layout id from
 * inflateContentView. findViewById searches inside the view field inherited from the library
 * class.
 */
package com.evmelin.appdevcore.common;

import android.view.View;

/**
 * 公共Fragment：布局只加载一次并缓存，加载后依次调用 initContainerView()、doUpdateView()
 * （即 com.tools.code.view.BaseFragment，布局由 inflateContentView() 给出）
 */
public abstract class BaseFragment extends com.tools.code.view.BaseFragment {

    /**
     * 子类返回布局id
     */
    protected abstract int inflateContentView();

    @Override
    protected int getContentViewResId() {
        return inflateContentView();
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }
}
