/*
 * List adapter for surname entries whose row layout changes with the sort mode. PINYIN shows a
 * letter header on the first row of each letter group, RANK shows the rank text, and USUAL shows
 * neither. The list is copied on construction and on every update, and updateListView both
 * switches the mode and refreshes the view.
 */
package com.code.family.tree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.culture.SurnameCulture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 姓氏文化列表：按字母排序时显示字母分组，按排名排序时显示排名
 */
public class SurnameWenhuaListAdapter extends BaseAdapter {

    public enum TYPE_SORT {
        PINYIN, RANK, USUAL
    }

    private Context mContext;
    /**
     * Starts empty, so a null constructor list still gives a count of 0.
     */
    private List<SurnameCulture> list = new ArrayList<>();
    private TYPE_SORT sortType = TYPE_SORT.USUAL;

    public SurnameWenhuaListAdapter(Context mContext, Map map, List<SurnameCulture> list) {
        this.mContext = mContext;
        if (list != null) {
            this.list = new ArrayList<>(list);
        }
    }

    /**
     * 数据变化时刷新列表
     */
    public void updateListView(TYPE_SORT type, List<SurnameCulture> list) {
        this.sortType = type;
        // The list argument must not be null, because the ArrayList copy constructor throws on
        // null.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole content while keeping the current sort mode.
     */
    public void clearAndAppendData(List<SurnameCulture> list) {
        updateListView(sortType, list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_surname_culture, parent, false);
        }
        SurnameCulture culture = list.get(position);
        TextView tvLetter = (TextView) view.findViewById(R.id.tv_letter);
        TextView tvRank = (TextView) view.findViewById(R.id.tv_rank);
        // 按字母排序时，每组的第一个显示字母
        String letter = String.valueOf(culture.getSortLetters());
        // Example with sort letters A, A, B: positions 0 and 2 are the first rows for their
        // letters and show headers, while position 1 does not.
        if (sortType == TYPE_SORT.PINYIN && letter.length() > 0 && position == getPositionForSection(letter.charAt(0))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(letter);
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        if (sortType == TYPE_SORT.RANK) {
            tvRank.setVisibility(View.VISIBLE);
            // Rank 3 is shown as 第3位.
            tvRank.setText("第" + culture.getRank() + "位");
        } else {
            tvRank.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_surname)).setText(culture.getSurname());
        ((TextView) view.findViewById(R.id.tv_pinyin)).setText(culture.getPinyin());
        return view;
    }

    /**
     * 根据分类的首字母获取其第一次出现的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan that compares the upper-cased first character of each entry's sort letters
        // with section. Null or empty letters are skipped, and -1 means no match.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
