/*
 * Binds withdrawal records to rows. Each row shows the amount after a currency sign, the bank name
 * with its number in parentheses, the time, an optional note, and a status label. The label's text
 * and border drawable are chosen from the numeric status.
 */
package com.code.family.tree.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.bean.TiXianItem;
import com.evmelin.appdevcore.utils.StringUtils;

import java.util.List;

/**
 * describe:提现记录列表Adapter
 */
public class DrawMoneyRecordListAdapter extends com.evmelin.appdevcore.common.CommonBaseAdapter<TiXianItem> {
    public DrawMoneyRecordListAdapter(Context context, List<TiXianItem> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_tixian_record;
    }

    @Override
    public void convert(com.evmelin.appdevcore.common.ViewHolder holder, TiXianItem data) {
        holder.setText(R.id.tv_money, "￥" + data.getAmount());
        holder.setText(R.id.tv_item_me_address_title, data.getBankName() + "(" + data.getBankNo() + ")");
        holder.setText(R.id.tv_time, "时间：" + data.getWithdrawalTime());

        // A blank note hides the remark with INVISIBLE rather than GONE, so the row keeps its
        // space for it either way.
        if(StringUtils.isNotBlank(data.getNote())){
            holder.setText(R.id.tv_remark, "备注：" + data.getNote());
            holder.getView(R.id.tv_remark).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tv_remark).setVisibility(View.INVISIBLE);
        }

        TextView status = (TextView) holder.getView(R.id.tv_item_me_address_phone_value);
        // Status 0 means in progress, 1 means completed and 2 means rejected. Any other value
        // leaves the label's text and background as they were.
        if (data.getStatus() == 0) {
            status.setText("提现中");
            status.setBackgroundResource(R.drawable.shape_out_boder);
        } else if (data.getStatus() == 1) {
            status.setText("已完成");
            status.setBackgroundResource(R.drawable.shape_in_boder);
        } else if (data.getStatus() == 2) {
            status.setText("已拒绝");
            status.setBackgroundResource(R.drawable.shape_red_boder);
        }



    }
}
