/*
 * Response whose data is the list of BookItem entries, null until set.
 */
package com.code.family.tree.book;

import com.code.family.tree.bean.resp.BaseRespFT;

import java.util.List;

/**
 * 古书列表应答
 */
public class BookListResp extends BaseRespFT {

    private List<BookItem> data;

    public List<BookItem> getData() {
        return data;
    }

    public void setData(List<BookItem> data) {
        this.data = data;
    }
}
