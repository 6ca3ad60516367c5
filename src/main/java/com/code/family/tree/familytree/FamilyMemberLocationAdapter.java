/*
 * Adapter that shows one RespSurCount.DataBean per row as its province, city and county names plus
 * a member count, using the item_ft_member_location layout.
 */
package com.code.family.tree.familytree;

import android.content.Context;

import com.code.family.tree.R;
import com.code.family.tree.bean.resp.RespSurCount;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;

import java.util.List;

public class FamilyMemberLocationAdapter extends CommonBaseAdapter<RespSurCount.DataBean> {
    @Override
    public void convert(ViewHolder holder, RespSurCount.DataBean item) {
        holder.setText(R.id.tv_sheng, item.getProvinceName());
        holder.setText(R.id.tv_shi, item.getCityName());
        holder.setText(R.id.tv_qu, item.getCountyName());
        // Appends "人" (people) to the count, e.g. 12 becomes "12人".
        holder.setText(R.id.tv_num, item.getNum() + "人");
    }

    public FamilyMemberLocationAdapter(Context context, List<RespSurCount.DataBean> datas) {
        super(context, datas);
    }

    @Override
    public int getResLayoutId() {
        // This layout must contain tv_sheng, tv_shi, tv_qu and tv_num for convert to fill them.
        return R.layout.item_ft_member_location;
    }
}
