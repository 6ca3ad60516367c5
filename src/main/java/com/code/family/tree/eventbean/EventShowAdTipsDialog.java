package com.code.family.tree.eventbean;

/**
 * 显示广告提示弹窗
 */
public class EventShowAdTipsDialog {

}
