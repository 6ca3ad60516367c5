/*
 * Holds a user token string exposed through a single getter.
 */
package com.tools.code.bean;

/**
 * 当前登录用户的令牌（请求头 token）
 */
public class UserBinderBean {

    private String userToken;

    public String getUserToken() {
        return userToken;
    }
}
