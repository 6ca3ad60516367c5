package com.code.family.tree.eventbean;

/**
 * 购买了供品
 */
public class EventGongpinBuySuccess {
}
