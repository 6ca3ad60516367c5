/*
 * Fills the rows of a list with HallBean entries, using the item_hall_index layout. getView gets a
 * holder for the row, fetches the item at that position, and passes the holder, the item and the
 * position to setData. setData sets the text fields and picks a background and picture based on
 * the row position.
 */
package com.code.family.tree.hall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.code.family.tree.R;
import com.code.family.tree.bean.HallBean;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;

import java.util.List;

public class HallAdapter extends CommonBaseAdapter<HallBean> {

    public HallAdapter(Context context, List<HallBean> dataList) {
        super(context, dataList);
    }

    /**
     * On a null item it returns early, so none of the row's views are changed.
     */
    private void setData(ViewHolder holder, HallBean item, int pos) {
        if (null == item) {
            return;
        }

        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_introc, "家训：" + item.getInstruction());
        // Counts are turned into text by appending an empty string.
        holder.setText(R.id.tv_fangwen, item.getVisit() + "");
        holder.setText(R.id.tv_redu, item.getHot() + "");
        holder.setText(R.id.tv_liuyan, item.getMessageNumber() + "");

        LinearLayout ll_root = (LinearLayout) holder.getView(R.id.ll_root);
        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        // Only the first two rows get their own styling. Position 0 uses liebiao_bg1 and tu_01,
        // while positions 2, 3 and beyond all share liebiao_bg3 and tu_03.
        if (pos == 0) {
            ll_root.setBackgroundResource(R.drawable.liebiao_bg1);
            iv_pic.setImageResource(R.drawable.tu_01);
        } else if (pos == 1) {
            ll_root.setBackgroundResource(R.drawable.liebiao_bg2);
            iv_pic.setImageResource(R.drawable.tu_02);
        } else {
            ll_root.setBackgroundResource(R.drawable.liebiao_bg3);
            iv_pic.setImageResource(R.drawable.tu_03);
        }

    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_hall_index;
    }

    @Override
    public void convert(ViewHolder holder, HallBean item) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(this.mContext, convertView, parent, this.getResLayoutId(),
                position);
        HallBean item = this.getItem(position);
        // The position is passed along so setData can choose the styling for each row.
        setData(holder, item,position);
        return holder.getConvertView();
    }
}
