/*
 * Declares one callback that receives an integer error code and a message string.
 */
package com.privetro.jy_nllmsdk.listener;

public interface JYNLLMInitListener {
    void onError(int errorCode, String erroMsg);
}
