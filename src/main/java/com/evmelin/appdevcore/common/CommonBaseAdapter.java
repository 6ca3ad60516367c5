/*
 * Base list adapter that keeps its items in a List and fills each row through ViewHolder.get and
 * the subclass's convert. The row position is also used as the item id.
 */
package com.evmelin.appdevcore.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类给出行布局 getResLayoutId() 并在 convert() 中绑定一行数据
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public CommonBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // A null list is replaced by an empty ArrayList. A non-null list is used as is, so clear
        // and addAll here also change the caller's list.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract int getResLayoutId();

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getResLayoutId(), position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Clears the items and then delegates to addAll, so the view is notified only once. A null
     * argument leaves the list empty.
     */
    public void replaceAll(List<T> datas) {
        mDatas.clear();
        addAll(datas);
    }

    public void addAll(List<T> datas) {
        // A null argument is skipped, but the change notification still fires.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
