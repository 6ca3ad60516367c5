package com.code.family.tree.eventbean;

/**
 * 提现订单刷新
 */
public class EventBusRefreshDrawMoney {
}
