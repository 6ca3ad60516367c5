/*
 * Holds one read page: its page number, start and end offsets, a lastPage number and the text.
 * Only the end offset, lastPage and content have getters. The page number and start offset can be
 * set but not read back through this class.
 */
package com.code.family.tree.book;

/**
 * 已读取的一页：页码、在文件中的起止位置和内容
 */
public class BookReadedInfo {

    private int page;
    /**
     * The offsets are longs, so they can address positions beyond the int range.
     */
    private long startSeekPostion;
    private long endSeekPostion;
    private int lastPage;
    private String content;

    public void setPage(int page) {
        this.page = page;
    }

    public void setStartSeekPostion(long startSeekPostion) {
        this.startSeekPostion = startSeekPostion;
    }

    public long getEndSeekPostion() {
        return endSeekPostion;
    }

    public void setEndSeekPostion(long endSeekPostion) {
        this.endSeekPostion = endSeekPostion;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
