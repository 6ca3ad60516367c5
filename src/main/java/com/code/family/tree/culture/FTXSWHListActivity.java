/*
 * Shows a list of surname culture entries loaded from the server, and lets the user change its
 * order with three tabs (pinyin, common use, rank) and filter it by typed text. onCreate reads the
 * title and page type from the Intent, wires the listeners in initController, then loadNetData
 * requests the data. On success, initData tags each entry with a sort letter, orders the entries
 * by common use and shows at most the first 30. The field list holds the full data, and the tab
 * and search handlers sort it and hand it to the adapter. The adapter stays null until data
 * arrives, so those two handlers check for it. In choice mode a tap returns the picked entry as
 * the activity result; otherwise it opens a detail fragment.
 */
package com.code.family.tree.culture;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.adapter.SurnameWenhuaListAdapter;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.widget.sortlistview.CharacterParser;
import com.code.family.tree.widget.sortlistview.ClearEditText;
import com.code.family.tree.widget.sortlistview.SideBar;
import com.code.family.tree.widget.sortlistview.SurnamePinyinComparator;
import com.code.family.tree.widget.sortlistview.SurnameRankComparator;
import com.code.family.tree.widget.sortlistview.SurnameUsualComparator;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 海量姓氏数据  *
 */
public class FTXSWHListActivity extends CommonRequestDataActivity {
    private ListView lv_persion;
    private SideBar sideBar;
    private CharacterParser characterParser;
    private SurnamePinyinComparator pinyinComparator;
    private SurnameRankComparator rankComparator;
    private SurnameUsualComparator usualComparator;
    private ClearEditText mClearEditText;//搜索框
    private SurnameWenhuaListAdapter adapter;
    /**
     * Full server data, replaced on each successful load; the tab and search handlers sort it in
     * place.
     */
    private List<SurnameCulture> list = new ArrayList<>();
    /**
     * Set with subList, so it is a view over the first 30 elements of list, not a separate copy.
     */
    private List<SurnameCulture> top30List = new ArrayList<>();//前三十的list

    /**
     * Page types come from the PAGE_TYPE Intent extra; only PAGE_TYPE_CHOICE changes what a tap
     * does.
     */
    private final int PAGE_TYPE_NORMAL = 0;//普通list页面:见头像
    private final int PAGE_TYPE_CHOICE = 1;//选择页面:姓氏选择
    private int currentPageType = PAGE_TYPE_NORMAL;//当前页面类型
    /**
     * Intent extra keys that callers use to pass the page type and the title.
     */
    public static final String PAGE_TYPE = "page_type";
    public static final String PAGE_TYPE_TITLE = "page_type_title";
    private String currentPageTitle = "姓氏文化";

    @Override
    protected int setContentViewId() {
        return R.layout.activity_persion_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent or blank, the title falls back to the default text.
        currentPageTitle = getIntent().getStringExtra(PAGE_TYPE_TITLE);
        if (StringUtils.isNotBlank(currentPageTitle)) {
            setTitleMessage(currentPageTitle);
        } else {
            setTitleMessage("姓氏文化");
        }
        // Falls back to the normal page when the caller sets no type.
        currentPageType = getIntent().getIntExtra(PAGE_TYPE, PAGE_TYPE_NORMAL);
        // Must run before the sideBar call below, because it is what assigns sideBar and
        // lv_persion.
        initController();
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SurnamePinyinComparator();
        rankComparator = new SurnameRankComparator();
        usualComparator = new SurnameUsualComparator();
        // Hidden at start because the first order shown is common use; only the letter tab makes
        // it visible.
        sideBar.setVisibility(View.GONE);
        loadNetData();
    }

    /**
     * 事件控制器
     */
    private void initController() {
        lv_persion = findViewById(R.id.lv_persion_list);
        sideBar = findViewById(R.id.sidrbar);
        //简单点击
        lv_persion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are dropped, so the detail page is not launched twice and
                // finish is not called twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                //普通状态跳转页面显示信息
                SurnameCulture bean = (SurnameCulture) adapter.getItem(position);
                if (currentPageType == PAGE_TYPE_CHOICE) {
                    // The result is set before finish so that the caller receives the chosen
                    // entry.
                    setData(bean);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "姓氏文化");
                    // The entry goes across as its toString text under "data", not as a
                    // Serializable object.
                    bundle.putString("data", bean.toString());
                    bundle.putBoolean("show_toolbar", false);
                    CommonActivityWithFragment.launch(mContext, XingshiCultureDetailFragment.class, bundle);
                }
            }
        });


        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_persion.setSelection(position);
                }

            }
        });


        RadioGroup indexList = findViewById(R.id.rg_tab_index);
        indexList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab changes before the data has loaded do nothing.
                if (adapter == null) return;
                if (checkedId == R.id.rb_letter) {//按字母排序
                    DebugUtil.debug("按字母");
                    sideBar.setVisibility(View.VISIBLE);
                    //排序
                    Collections.sort(list, pinyinComparator);
                    adapter.updateListView(SurnameWenhuaListAdapter.TYPE_SORT.PINYIN, list);
                } else if (checkedId == R.id.rb_common_surname) {//按常用字
                    DebugUtil.debug("按常用字");
                    sideBar.setVisibility(View.GONE);
                    //排序
                    Collections.sort(list, usualComparator);
                    // Example: with 120 entries, only positions 0 to 29 are shown after sorting;
                    // with 20 entries, all 20 are shown.
                    if (list.size() > 30) {
                        top30List = list.subList(0, 30);
                        adapter.updateListView(SurnameWenhuaListAdapter.TYPE_SORT.USUAL, top30List);
                    } else
                        adapter.updateListView(SurnameWenhuaListAdapter.TYPE_SORT.USUAL, list);
                } else {//按排名
                    DebugUtil.debug("按排名");
                    sideBar.setVisibility(View.GONE);
                    //排序
                    Collections.sort(list, rankComparator);
                    adapter.updateListView(SurnameWenhuaListAdapter.TYPE_SORT.RANK, list);
                }
            }
        });

        // 根据输入内容-->搜索框
        mClearEditText = findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each text change filters the full list again from scratch, not the previous
                // result.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 初始化数据信息
     */
    private void initData() {
        // Passed to the adapter empty; nothing is ever added to it here.
        HashMap persionList = new HashMap<>();
        if (list == null || list.size() == 0) {
            ViewUtil.showToast(mContext, "暂无数据");

        } else {
            for (SurnameCulture bean : list) {
                // Sort letters are filled in before any pinyin sort or side bar lookup needs them.
                PutPinyin(bean);
            }
            // Common-use order is the first view, which matches the side bar being hidden in
            // onCreate.
            Collections.sort(list, usualComparator);
            if (list.size() > 30) {
                top30List = list.subList(0, 30);
                adapter = new SurnameWenhuaListAdapter(mContext, persionList, top30List);
                lv_persion.setAdapter(adapter);
                adapter.clearAndAppendData(top30List);
            } else {
                adapter = new SurnameWenhuaListAdapter(mContext, persionList, list);
                lv_persion.setAdapter(adapter);
            }

        }

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */

    private void filterData(String filterStr) {
        List<SurnameCulture> filterDateList = new ArrayList<SurnameCulture>();

        // With empty input, filterDateList becomes list itself, so the sort below reorders the
        // shared full list in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = list;
        } else {
            filterDateList.clear();
            for (SurnameCulture sortModel : list) {
                String surname = sortModel.getSurname();
                // An entry matches when its surname contains the text, or when the surname's
                // pinyin from characterParser starts with it. For example, "zh" matches any
                // surname whose pinyin begins with "zh". There is no case folding, so "ZH" does
                // not match.
                if (surname.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(surname).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        if (adapter != null) {
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(SurnameWenhuaListAdapter.TYPE_SORT.PINYIN, filterDateList);
        }

    }

    /**
     * Sets the sort letter from the first character of the entry's pinyin, uppercased, and returns
     * the same bean. For example, "wang" gives "W". A blank pinyin, or one that starts with a
     * non-letter such as "1a", gives "#".
     */
    private SurnameCulture PutPinyin(SurnameCulture bean) {
        // 根据拼音首字母设置排序字母
        if (StringUtils.isBlank(bean.getPinyin())) {
            bean.setSortLetters("#");
        } else {
            String pinyin = bean.getPinyin().substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                bean.setSortLetters(pinyin.toUpperCase());
            } else {
                bean.setSortLetters("#");
            }
        }
        return bean;
    }

    /**
     * Returns the entry to the caller under "data" with result code 2; putSerializable requires
     * SurnameCulture to be Serializable.
     */
    private void setData(SurnameCulture bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        intent.putExtras(bundle);
        setResult(2, intent);
    }


    /**
     * 获取数据函数
     */
    private void loadNetData() {
        loadData(UrlConfig.getInstances().API_GET_SURNAME_LIST(), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String response) {
                // fastjson maps the response text onto RespSurname, whose data field holds the
                // entries.
                RespSurname respData = JSON.parseObject(response, RespSurname.class);
                // When data is missing or empty, only a toast is shown; list stays as it was and
                // no adapter is created.
                if (respData != null && respData.getData() != null && respData.getData().size() > 0) {
                    list = respData.getData();
                    initData();
                } else {
                    ViewUtil.showToast(mContext, "暂无数据！");
                }
            }
        });
    }
}
