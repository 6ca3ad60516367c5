/*
 * Adapter that shows one RespSurCount.DataBean per row as a name, its county name and a member
 * count, using the item_ft_member_num layout. Of the three location names, only the county is
 * shown.
 */
package com.code.family.tree.familytree;

import android.content.Context;

import com.code.family.tree.R;
import com.code.family.tree.bean.resp.RespSurCount;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;

import java.util.List;

public class FamilyMemberNumAdapter extends CommonBaseAdapter<RespSurCount.DataBean> {
    @Override
    public void convert(ViewHolder holder, RespSurCount.DataBean item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_localtion, item.getCountyName());
        // Appends "人" (people) to the count, e.g. 5 becomes "5人".
        holder.setText(R.id.tv_num, item.getNum() + "人");
    }

    public FamilyMemberNumAdapter(Context context, List<RespSurCount.DataBean> datas) {
        super(context, datas);
    }

    @Override
    public int getResLayoutId() {
        // This layout must contain tv_name, tv_localtion and tv_num for convert to fill them.
        return R.layout.item_ft_member_num;
    }
}
