/*
 * Orders surnames by sort letter, with "#" after every other letter, and then by full pinyin;
 * String.valueOf makes a null value compare as the text "null".
 */
package com.code.family.tree.widget.sortlistview;

import com.code.family.tree.culture.SurnameCulture;

import java.util.Comparator;

/**
 * 按拼音首字母排序，#排在最后
 */
public class SurnamePinyinComparator implements Comparator<SurnameCulture> {

    @Override
    public int compare(SurnameCulture o1, SurnameCulture o2) {
        String l1 = String.valueOf(o1.getSortLetters());
        String l2 = String.valueOf(o2.getSortLetters());
        // Equal letters fall through to the pinyin tie-break.
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            } else if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        return String.valueOf(o1.getPinyin()).compareTo(String.valueOf(o2.getPinyin()));
    }
}
