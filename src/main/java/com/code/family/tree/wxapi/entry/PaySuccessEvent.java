/*
 * Carries the outcome of one payment between parts of the app: the channel code, whether it
 * succeeded, an error text and the business method tag. The empty constructor leaves success
 * false, payType 0 and every string null, so a default event reads as a failure.
 */
package com.code.family.tree.wxapi.entry;

/**
 * 支付结果通知（EventBus）
 * payType：0 微信，1 支付宝；payMethod：支付业务标识（如 pay_tushu）
 */
public class PaySuccessEvent {

    private int payType;
    private boolean success;
    private String errorMsg;
    private String payMethod;
    private String body;

    public PaySuccessEvent() {
    }

    /**
     * body is not part of this constructor and stays null until setBody is called.
     */
    public PaySuccessEvent(int payType, boolean success, String errorMsg, String payMethod) {
        this.payType = payType;
        this.success = success;
        this.errorMsg = errorMsg;
        this.payMethod = payMethod;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
