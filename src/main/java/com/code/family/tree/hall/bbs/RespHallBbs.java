/*
 * Reply for the hall's message list: the BaseRespFT fields, then data, whose rows list holds one
 * RowsBean per message with the author's nickname, the text and the creation time. All three
 * levels are getter and setter holders with no logic. Any level the reply leaves out stays null,
 * so readers must check data and rows before iterating.
 */
package com.code.family.tree.hall.bbs;

import com.code.family.tree.bean.BaseOa;
import com.code.family.tree.bean.resp.BaseRespFT;

import java.util.List;

/**
 * 祠堂留言分页应答
 */
public class RespHallBbs extends BaseRespFT {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseOa {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * 一条留言
         */
        public static class RowsBean extends BaseOa {
            private String nickName;
            private String content;
            /**
             * Kept as the raw string from the reply; nothing here parses or formats it.
             */
            private String createTime;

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

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
