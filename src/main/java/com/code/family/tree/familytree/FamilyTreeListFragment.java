/*
 * Shows family tree rows in a HorizontalListView. onActivityCreated first builds 30 sample
 * FamilyTreeBean rows and sets them through FamilyTreeListAdapter. It then attaches a click
 * listener that only logs the tapped position.
 */
package com.code.family.tree.familytree;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.code.family.tree.R;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.widget.HorizontalListView;
import com.evmelin.appdevcore.utils.DebugUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻根列表页面
 */
public class FamilyTreeListFragment extends CommonFragmentOa {

    @BindView(R.id.tv_title)
    TextView mTvTitle; //表格头
    @BindView(R.id.sv_content)
    HorizontalListView mSvContent;
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_family_tree_list;
    }

    @Override
    protected void initContainerView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTestData();
        mSvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only writes the clicked position to the debug log; position 0 is the first row.
                DebugUtil.debug("点击的是："+position);
            }
        });
    }

    /**
     * 初始化测试数据
     */
    private void initTestData() {
        // Runs on every onActivityCreated, so a recreated view gets a new adapter with the same 30
        // rows.
        List<FamilyTreeBean> dataList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            FamilyTreeBean f = new FamilyTreeBean();
            f.setShiji("23");
            f.setXianbei("显辈");
            f.setPeishi("配氏");
            f.setPei("李");
            // Rows differ only in num: 20 * i + 100 gives 100 for i = 0, 120 for i = 1, and so on
            // up to 680 for i = 29.
            f.setNum(20 * i + 100);
            f.setDetailName("张三");
            dataList.add(f);
        }

        FamilyTreeListAdapter familyTreeListAdapter = new FamilyTreeListAdapter(getContext(),dataList);
        mSvContent.setAdapter(familyTreeListAdapter);
    }
}
