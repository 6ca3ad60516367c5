/*
 * Binds each shop subcategory row: the name text, plus a highlight driven by the item's isChoice
 * flag.
 */
package com.code.family.tree.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.code.family.tree.R;
import com.code.family.tree.bean.resp.RespShopType;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;

import java.util.List;

/**
 * 商城左侧小类列表，选中的小类高亮
 */
public class ShopTypeAdapter extends CommonBaseAdapter<RespShopType.DataBean.ChildrenBean> {

    public ShopTypeAdapter(Context context, List<RespShopType.DataBean.ChildrenBean> datas) {
        super(context, datas);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_shop_type;
    }

    @Override
    public void convert(ViewHolder holder, RespShopType.DataBean.ChildrenBean item) {
        holder.setText(R.id.tv_name, item.getName());
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        // Selected state, text colour and row background are set in both cases, so a recycled row
        // never keeps an earlier highlight. Chosen rows get colorPrimary text on white; the others
        // get ft_text_main on ft_bg.
        tvName.setSelected(item.isChoice());
        tvName.setTextColor(ContextCompat.getColor(mContext, item.isChoice() ? R.color.colorPrimary : R.color.ft_text_main));
        holder.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, item.isChoice() ? android.R.color.white : R.color.ft_bg));
    }
}
