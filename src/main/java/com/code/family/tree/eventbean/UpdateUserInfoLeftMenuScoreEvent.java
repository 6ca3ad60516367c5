package com.code.family.tree.eventbean;

/**
 * 更新用户信息
 */
public class UpdateUserInfoLeftMenuScoreEvent {
}
