/*
 * Adapter base on top of the library CommonBaseAdapter that adds the row position to binding.
 * getView gets a recycled holder for getLayoutId() and passes the item and its position to the
 * three-argument convert.
 */
package com.code.family.tree.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmelin.appdevcore.common.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器（带行号）：子类给出行布局 getLayoutId()，在 convert(holder, item, position) 中绑定一行数据
 */
public abstract class CommonBaseAdapter<T> extends com.evmelin.appdevcore.common.CommonBaseAdapter<T> {

    public CommonBaseAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public abstract int getLayoutId();

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getResLayoutId() {
        return getLayoutId();
    }

    /**
     * Left empty because getView in this class never calls the two-argument form.
     */
    @Override
    public void convert(ViewHolder holder, T item) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row position goes to ViewHolder.get together with the layout id.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutId(), position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
