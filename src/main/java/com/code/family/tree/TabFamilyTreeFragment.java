/*
 * Shows a searchable list of surnames fetched from the server, sortable by pinyin letter or by
 * rank. onActivityCreated attaches the listeners, creates the comparators and starts the request.
 * The request's callback replaces the list, gives each entry a section letter and builds the
 * adapter. The radio, side-bar and search listeners do nothing until that adapter exists.
 * Resorting, filtering and letter jumps all display their results through the adapter's
 * updateListView or list selection.
 */
package com.code.family.tree;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.adapter.SurnameWenhuaListAdapter;
import com.code.family.tree.bean.Employee;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.culture.RespSurname;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.familytree.FamilyMemberTabActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.widget.sortlistview.CharacterParser;
import com.code.family.tree.widget.sortlistview.ClearEditText;
import com.code.family.tree.widget.sortlistview.SideBar;
import com.code.family.tree.widget.sortlistview.SurnamePinyinComparator;
import com.code.family.tree.widget.sortlistview.SurnameRankComparator;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TabFamilyTreeFragment extends CommonFragmentOa {
    @BindView(R.id.filter_edit)
    ClearEditText mClearEditText;
    @BindView(R.id.lv_persion_list)
    ListView lv_persion;
    @BindView(R.id.sidrbar)
    SideBar sideBar;
    @BindView(R.id.rg_tab_index)
    RadioGroup mRgTabIndex;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.rb_letter)
    RadioButton mRbLetter;
    @BindView(R.id.rb_index)
    RadioButton mRbIndex;


    // 汉字转换成拼音类
    private CharacterParser characterParser;
    /**
     * Replaced wholesale by loadNetData. It is sorted in place by the radio group and, when the
     * filter text is empty, by filterData.
     */
    private List<SurnameCulture> list = new ArrayList<>();
    // 根据拼音来排列ListView里面的数据类
    private SurnamePinyinComparator pinyinComparator;
    private SurnameWenhuaListAdapter adapter;
    private SurnameRankComparator rankComparator;


    @Override
    protected void initContainerView() {

    }

    @Override
    protected int inflateContentView() {
        return R.layout.activity_persion_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before the comparators exist. They use the comparators only after
        // the adapter is built, and that happens after these assignments.
        initController();
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SurnamePinyinComparator();
        rankComparator = new SurnameRankComparator();
        loadNetData();
    }

    /**
     * 设置各控件的监听
     */
    private void initController() {
        mRgTabIndex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Before the first successful load there is no adapter and nothing to reorder.
                if (adapter == null) {
                    return;
                }
                switch (checkId) {
                    case R.id.rb_index://按照序号排序
                        // Rank order has no letter sections, so the side bar is hidden.
                        sideBar.setVisibility(View.GONE);
                        Collections.sort(list, rankComparator);
                        adapter.updateListView(SurnameWenhuaListAdapter.TYPE_SORT.RANK, list);
                        break;
                    case R.id.rb_letter://按照字母排序
                        sideBar.setVisibility(View.VISIBLE);
                        Collections.sort(list, pinyinComparator);
                        adapter.updateListView(SurnameWenhuaListAdapter.TYPE_SORT.PINYIN, list);
                        break;
                }
            }
        });
        lv_persion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                SurnameCulture sortModel = (SurnameCulture) adapter.getItem(position);
                DebugUtil.debug("点击的是：" + sortModel);
                Intent intent = new Intent(getContext(), FamilyMemberTabActivity.class);
                intent.putExtra("data", sortModel.toString());
                startActivity(intent);
            }
        });

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_persion.setSelection(position);
                }
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            // Every edit, including clearing the text, reruns the filter.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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
     * @Title: initData
     * @Description: 为listView填充数据
     */
    private void initData() {
        HashMap map = new HashMap<>();
        // With no data, a toast is shown and no adapter is created, so the listeners stay
        // inactive.
        if (null == list || list.size() == 0) {
            ViewUtil.showToast(getContext(), "暂无数据");
            return;
        }
        for (SurnameCulture culture : list) {
            PutPinyin(culture);
        }
        Collections.sort(list, pinyinComparator);
        adapter = new SurnameWenhuaListAdapter(getContext(), map, list);
        lv_persion.setAdapter(adapter);
        adapter.clearAndAppendData(list);
    }

    /**
     * 根据输入框中的值来过滤数据并更新
     */
    private void filterData(String filterStr) {
        // Empty text shows the full list. Otherwise an entry is kept when its surname contains the
        // text, or when characterParser.getSelling of the surname starts with it; the second check
        // is case-sensitive. The result is always sorted and shown in pinyin mode.
        if (adapter == null) {
            return;
        }
        List<SurnameCulture> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = list;
        } else {
            filterDateList.clear();
            for (SurnameCulture sortModel : list) {
                String name = sortModel.getSurname();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(SurnameWenhuaListAdapter.TYPE_SORT.PINYIN, filterDateList);
    }

    private SurnameCulture PutPinyin(SurnameCulture sortModel) {
        String pinyin = sortModel.getPinyin();
        // The section letter is the upper-cased first character of the pinyin: "zhang" gives "Z".
        // An empty pinyin, or a first character outside A to Z such as "1", gives "#".
        String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            sortModel.setSortLetters(sortString.toUpperCase());
        } else {
            sortModel.setSortLetters("#");
        }
        return sortModel;
    }

    private void setData(Employee sortModel) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("persion", sortModel);
        intent.putExtras(bundle);
    }

    /**
     * @Title: loadNetData
     * @Description: 加载数据
     */
    private void loadNetData() {
        // A successful response with rows replaces the list and rebuilds the adapter. A null or
        // empty response only shows a toast, so the current list stays.
        loadData(UrlConfig.getInstances().API_GET_SURNAME_LIST(), null, false, 2, new RequestSuccessLinstener() {

            @Override
            public void onSuccess(String resultJson) {
                RespSurname newsGroupList = JSON.parseObject(resultJson, RespSurname.class);
                if (null != newsGroupList && newsGroupList.getData() != null && newsGroupList.getData().size() > 0) {
                    list = newsGroupList.getData();
                    initData();
                } else {
                    ViewUtil.showToast(getContext(), "暂无数据！");
                }
            }
        });
    }
}
