/*
 * Maps the notice list reply: fastjson fills a list of DataBean entries from the "data" array, and
 * NoticeListFragment also parses a single notice detail into DataBean. Each entry carries an id, a
 * title, content and a creation time kept as the server's string.
 */
package com.code.family.tree.notice;

import com.code.family.tree.bean.BaseOa;
import com.code.family.tree.bean.resp.BaseRespFT;

import java.util.List;

/**
 * 通知公告
 */
public class RespNotice extends BaseRespFT {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseOa {
        /**
         * Put into the detail request URL when a notice is tapped.
         */
        private int noticeId;
        private String noticeTitle;
        /**
         * May hold HTML, which the detail dialog renders with Html.fromHtml.
         */
        private String noticeContent;
        private String createTime;

        public int getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
