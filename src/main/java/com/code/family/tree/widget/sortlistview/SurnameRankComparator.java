/*
 * Sorts by ascending rank: ranks 3 and 10 give 3 - 10 = -7, so rank 3 comes first.
 */
package com.code.family.tree.widget.sortlistview;

import com.code.family.tree.culture.SurnameCulture;

import java.util.Comparator;

/**
 * 按姓氏排名排序（排名小的在前）
 */
public class SurnameRankComparator implements Comparator<SurnameCulture> {

    @Override
    public int compare(SurnameCulture o1, SurnameCulture o2) {
        return o1.getRank() - o2.getRank();
    }
}
