/*
 * Surname list that always refreshes in PINYIN mode, so rows show letter group headers after
 * updateListView. Before the first update, the inherited mode is still USUAL.
 */
package com.code.family.tree.adapter;

import android.content.Context;

import com.code.family.tree.culture.SurnameCulture;

import java.util.List;
import java.util.Map;

/**
 * 浏览家谱的姓氏列表（按字母排序）
 */
public class PersionListAdapter extends SurnameWenhuaListAdapter {

    public PersionListAdapter(Context mContext, Map<String, List<SurnameCulture>> map, List<SurnameCulture> list) {
        super(mContext, map, list);
    }

    public void updateListView(List<SurnameCulture> list) {
        updateListView(TYPE_SORT.PINYIN, list);
    }
}
