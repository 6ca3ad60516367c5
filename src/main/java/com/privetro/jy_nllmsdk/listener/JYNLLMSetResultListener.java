/*
 * Declares an interface with no methods, so implementing it requires no code.
 */
package com.privetro.jy_nllmsdk.listener;

public interface JYNLLMSetResultListener {
}
