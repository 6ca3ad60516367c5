/*
 * Maps a question's answer reply, whose "data" array holds one DataBean per answer.
 * AnswerExpandAdapter shows each answer as a group row with the nickname, answer time and content,
 * all kept as the server's strings.
 */
package com.code.family.tree.qa;

import com.code.family.tree.bean.BaseOa;
import com.code.family.tree.bean.resp.BaseRespFT;

import java.util.List;

/**
 * 一个问题的回答列表应答
 */
public class RespAnswer extends BaseRespFT {

    /**
     * Stays null when the reply has no "data", and AnswerExpandAdapter treats a null list as
     * empty.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条回答
     */
    public static class DataBean extends BaseOa {
        private String nickName;
        private String content;
        private String answerTime;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }
    }
}
