/*
 * Shows each book as a list row: its name, its upload time and a short introduction, with empty or
 * missing values replaced by fallback text. An inner click listener packs an action code, the row
 * position and the item's text into a Message.
 */
package com.code.family.tree.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.code.family.tree.R;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;
import com.evmelin.appdevcore.utils.StringUtils;

import java.util.List;

public class BookListAdapter extends CommonBaseAdapter<BookItem> {
    /**
     * 删除
     */
    public static int Delete = 1;
    /**
     * 修改
     */
    public static int Update = 2;

    public BookListAdapter(Context context, List<BookItem> datas) {
        super(context, datas);
    }
    @Override
    public int getResLayoutId() {
        return R.layout.item_book_list;
    }
    @Override
    public void convert(ViewHolder holder, BookItem item) {
        holder.setText(R.id.tv_item_me_address_title, item.getName());

        // A blank upload time becomes "", and so does the literal text "null", so a time that
        // arrives as "null" leaves the field empty instead of printing the word.
        String uploadTime = StringUtils.isNotBlank(item.getUploadTime()) ? item.getUploadTime() : "";
        holder.setText(R.id.tv_item_me_address_phone_value, "null".equals(uploadTime) ? "" : uploadTime);

        // A blank introduction falls back to "无" (none), so the row reads "介绍：无" instead of ending
        // after the label.
        holder.setText(R.id.tv_item_me_address_detail, "介绍：" + (StringUtils.isBlank(item.getBriefIntroduction()) ? "无" : item.getBriefIntroduction()));
    }
    class TranslateClickListener implements View.OnClickListener {
        private int position, type;
        TranslateClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            // The Message carries what = the action type, arg1 = the row position, and under key
            // "data" the clicked item's string form.
            Message msg = new Message();
            msg.what = type;
            msg.arg1 = position;
            Bundle b = new Bundle();
            b.putSerializable("data", mDatas.get(position).toString());
            msg.setData(b);
        }
    }
}
