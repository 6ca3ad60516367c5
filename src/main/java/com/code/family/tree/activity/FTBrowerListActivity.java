/*
 * Shows SurnameCulture entries sorted by pinyin, with a letter side bar and a search box. onCreate
 * first finds the list, side bar and filter field and attaches their listeners. It then creates
 * the pinyin parser and comparator, and last builds the adapter in initData. The side bar and
 * filter callbacks read the adapter and parser later and skip work while no adapter exists.
 */
package com.code.family.tree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.code.family.tree.R;
import com.code.family.tree.adapter.PersionListAdapter;
import com.code.family.tree.bean.Employee;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.familytree.FamilyTreeListFragment;
import com.code.family.tree.widget.sortlistview.CharacterParser;
import com.code.family.tree.widget.sortlistview.ClearEditText;
import com.code.family.tree.widget.sortlistview.SideBar;
import com.code.family.tree.widget.sortlistview.SurnamePinyinComparator;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FTBrowerListActivity extends CommonRequestDataActivity {
    private ListView lv_persion;
    private SurnamePinyinComparator pinyinComparator;
    private ClearEditText mClearEditText;
    private CharacterParser characterParser;
    private SideBar sideBar;
    private PersionListAdapter adapter;
    /**
     * Source for both the adapter and filtering; with an empty query, filterData sorts this same
     * list in place rather than a copy.
     */
    private List<SurnameCulture> list = new ArrayList<>();

    @Override
    protected int setContentViewId() {
        return R.layout.activity_persion_list;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        initController();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SurnamePinyinComparator();
        initData();
    }

    private void initController() {
        lv_persion = (ListView) findViewById(R.id.lv_persion_list);
        sideBar = (SideBar) findViewById(R.id.sidrbar);

        lv_persion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every row launches FamilyTreeListFragment with the same arguments, a title and
                // show_toolbar set to false; position and id are not read.
                Bundle arguments = new Bundle();
                arguments.putString("title", "浏览家谱");
                arguments.putBoolean("show_toolbar", false);
                CommonActivityWithFragment.launch(mContext, FamilyTreeListFragment.class, arguments);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar
                .OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 没有数据时列表未设置适配器
                if (adapter == null) {
                    return;
                }
                // For a letter such as "B", the adapter returns the row index for that section; -1
                // means it has none, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_persion.setSelection(position);
                }
            }
        });

        mClearEditText = ((ClearEditText) findViewById(R.id.filter_edit));
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        Map<String, List<SurnameCulture>> snames = new HashMap<>();
        // An empty list shows a toast and returns before any adapter exists, which is why both
        // callbacks check adapter for null; snames reaches the adapter as an empty map.
        if (null == list || list.size() == 0) {
            ViewUtil.showToast(mContext, "暂无好友");
            return;
        }
        Collections.sort(list, pinyinComparator);
        adapter = new PersionListAdapter(mContext, snames, list);
        lv_persion.setAdapter(adapter);
        adapter.clearAndAppendData(list);
    }

    private void filterData(String name) {
        List<SurnameCulture> filter = new ArrayList<>();
        // An empty query shows the whole list. Otherwise an entry matches if its surname contains
        // the query or its pinyin starts with it; for example, "li" keeps an entry whose pinyin
        // begins with "li".
        if (TextUtils.isEmpty(name)) {
            filter = list;
        } else {
            filter.clear();
            for (SurnameCulture persion : list) {
                String Xm = persion.getSurname();
                if (Xm.indexOf(name.toString()) != -1 || characterParser.getSelling(Xm).startsWith
                        (name.toString())) {
                    filter.add(persion);
                }
            }
        }
        Collections.sort(filter, pinyinComparator);
        if (adapter != null) {
            adapter.updateListView(filter);
        }
    }


    /**
     * Takes the first character of XM's pinyin as the index letter: "zhang" gives "Z", while
     * anything outside A to Z, such as a digit, gives "#". Empty pinyin makes substring throw.
     */
    private Employee PutPinyin(Employee persionList) {
        String pinyin = characterParser.getSelling(persionList.XM);
        String sortString = pinyin.substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            persionList.sortLetters = sortString.toUpperCase();
        } else {
            persionList.sortLetters = "#";
        }
        return persionList;
    }

    private void setData(Employee persion) {
        // Packs the Employee under the key "persion" and sets it as result code 2 without
        // finishing the activity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("persion", persion);
        intent.putExtras(bundle);
        setResult(2, intent);
    }
}
