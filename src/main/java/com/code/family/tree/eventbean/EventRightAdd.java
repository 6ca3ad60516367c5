/*
 * Immutable event carrying one string tag, fixed at construction and read through getTag.
 */
package com.code.family.tree.eventbean;

/**
 * 点击了右上角添加按钮，tag为当前页面标题
 */
public class EventRightAdd {

    private String tag;

    public EventRightAdd(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
