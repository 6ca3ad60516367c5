/*
 * Binds each FamilyTreeBean to the views of item_list_family_tree. getResLayoutId names the row
 * layout, and convert copies the bean's six fields into that row's text views.
 */
package com.code.family.tree.familytree;

import android.content.Context;

import com.code.family.tree.R;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;

import java.util.List;

/**
 * 寻根表格的自定义Adapter
 */

public class FamilyTreeListAdapter extends CommonBaseAdapter<FamilyTreeBean>{

    public FamilyTreeListAdapter(Context context, List<FamilyTreeBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, FamilyTreeBean item) {
        // String.valueOf turns a null field into the text "null" instead of throwing. num is an
        // int and is shown as its decimal digits.
        holder.setText(R.id.tv_shiji,String.valueOf(item.getShiji()));
        holder.setText(R.id.tv_xianbei,String.valueOf(item.getXianbei()));
        holder.setText(R.id.tv_peishi,String.valueOf(item.getPeishi()));
        holder.setText(R.id.tv_pei,String.valueOf(item.getPei()));
        holder.setText(R.id.tv_num,String.valueOf(item.getNum()));
        holder.setText(R.id.tv_name_detail,String.valueOf(item.getDetailName()));

    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_list_family_tree;
    }
}
