/*
 * Sorts by descending frequency: frequencies 50 and 80 give 80 - 50 = 30, so 80 comes first.
 */
package com.code.family.tree.widget.sortlistview;

import com.code.family.tree.culture.SurnameCulture;

import java.util.Comparator;

/**
 * 按常用程度排序（越常用越靠前）
 */
public class SurnameUsualComparator implements Comparator<SurnameCulture> {

    @Override
    public int compare(SurnameCulture o1, SurnameCulture o2) {
        return o2.getFrequency() - o1.getFrequency();
    }
}
