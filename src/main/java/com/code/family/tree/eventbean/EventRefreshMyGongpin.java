package com.code.family.tree.eventbean;

/**
 * 收到通知刷新我的供品
 */
public class EventRefreshMyGongpin {
}
