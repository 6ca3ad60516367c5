package com.code.family.tree.eventbean;

/**
 * 收到通知，刷新我的怀念馆主页面
 */
public class EventRefreshMyHall {
}
