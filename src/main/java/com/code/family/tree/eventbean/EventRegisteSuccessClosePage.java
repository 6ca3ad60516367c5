package com.code.family.tree.eventbean;

/**
 * 注册成功之后，关闭页面
 */
public class EventRegisteSuccessClosePage {

}
