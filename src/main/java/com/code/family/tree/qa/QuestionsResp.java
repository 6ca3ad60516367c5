/*
 * Maps the paged question reply, whose "data" object holds a "rows" array of questions. Each
 * RowsBean is one question: its id, the asking user's id and names, title, body, picture reference
 * and question time. Every field except the two ids is a string. QuestionListAdapter reads the
 * title, surname plus nickname, time and content from each row.
 */
package com.code.family.tree.qa;

import com.code.family.tree.bean.BaseOa;
import com.code.family.tree.bean.resp.BaseRespFT;

import java.util.List;

/**
 * 问题列表分页应答
 */
public class QuestionsResp extends BaseRespFT {

    /**
     * The questions are nested, so getData().getRows() yields the rows for this page.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseOa {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * 一个问题
         */
        public static class RowsBean extends BaseOa {
            private int id;
            private long userId;
            private String surname;
            private String nickName;
            private String title;
            private String content;
            /**
             * Kept as the server sends it; the list row does not display it.
             */
            private String picture;
            /**
             * A display string, not parsed into a date.
             */
            private String questionTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public String getSurname() {
                return surname;
            }

            public void setSurname(String surname) {
                this.surname = surname;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getQuestionTime() {
                return questionTime;
            }

            public void setQuestionTime(String questionTime) {
                this.questionTime = questionTime;
            }
        }
    }
}
