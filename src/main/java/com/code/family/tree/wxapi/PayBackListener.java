/*
 * Callbacks for the payment chooser dialog: one for each payment option picked, plus one for
 * dismissing it.
 */
package com.code.family.tree.wxapi;

public interface PayBackListener {

    void onWxCallback();

    void onAlipayCallback();

    void onCancelPayDialog();
}
