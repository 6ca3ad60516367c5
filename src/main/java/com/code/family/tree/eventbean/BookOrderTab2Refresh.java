package com.code.family.tree.eventbean;

/**
 * 刷新购书订单列表
 */
public class BookOrderTab2Refresh {

}
