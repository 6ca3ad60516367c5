/*
 * List adapter that fills item_book_chapter_list rows from chapter DataBeans, showing each item's
 * name and remark and blanking the phone field. The inner click listener builds a Message whose
 * what is Delete or Update and whose arg1 is the row position. The item's toString is stored in
 * its Bundle under "data".
 */
package com.code.family.tree.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.code.family.tree.R;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;

import java.util.List;

public class BookChapterAdapter extends CommonBaseAdapter<BookChapterResp.DataBean> {

    /**
     * Delete and Update are the codes the click listener puts in Message.what.
     */
    public static int Delete = 1;
    public static int Update = 2;

    public BookChapterAdapter(Context context, List<BookChapterResp.DataBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_book_chapter_list;
    }

    @Override
    public void convert(ViewHolder holder, BookChapterResp.DataBean item) {
        holder.setText(R.id.tv_item_me_address_title, item.getName());
        holder.setText(R.id.tv_item_me_address_phone_value, "");
        // Concatenating "" turns a null remark into the text "null" rather than passing null to
        // setText.
        holder.setText(R.id.tv_item_me_address_detail, item.getRemark() + "");
    }

    class TranslateClickListener implements View.OnClickListener {
        private int position;
        private int type;

        TranslateClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            Message message = new Message();
            message.what = type;
            message.arg1 = position;
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", mDatas.get(position).toString());
            message.setData(bundle);

        }
    }
}
