package com.code.family.tree.eventbean;

/**
 * 添加人员成功，刷新
 */
public class EventBusRefreshAddMember {

}
