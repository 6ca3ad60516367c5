/*
 * Base ListView adapter over a mutable list. getView inflates the subclass's row layout only when
 * no recycled view is supplied, stores a new ViewHolder in that row's tag, and passes the row and
 * its holder to getItemView for binding. The bulk methods change the list in place and then call
 * notifyDataSetChanged.
 */
package com.tools.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器：子类给出行布局 getItemResource() 并在 getItemView() 中绑定一行
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        // A given list is kept as is, so later outside changes to it show in the adapter, and
        // replaceAll, addAll and removeAll need it to be modifiable; null becomes an empty
        // ArrayList.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            // The holder is made once for each inflated row and is handed back each time that row
            // is reused.
            convertView.setTag(new ViewHolder());
        }
        return getItemView(position, convertView, (ViewHolder) convertView.getTag());
    }

    public void replaceAll(List<T> elem) {
        data.clear();
        // A null list simply empties the data, and addAll still sends the change notification.
        addAll(elem);
    }

    public void addAll(List<T> elem) {
        if (elem != null) {
            data.addAll(elem);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * 行的缓存标记，行内控件由子类绑定
     */
    public static class ViewHolder {
    }
}
