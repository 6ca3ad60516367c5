/*
 * Holds a reply's author nickname and text, set only through the constructor and with no
 * accessors.
 */
package com.code.family.tree.hall.bbs;

import com.code.family.tree.bean.BaseOa;

/**
 * 对一条评论的回复
 */
public class ReplyDetailBean extends BaseOa {

    private String nickName;
    private String content;

    public ReplyDetailBean(String nickName, String content) {
        this.nickName = nickName;
        this.content = content;
    }
}
