/*
 * Renders saved addresses with name, phone, full address and a default-address checkbox. The edit
 * and delete buttons do not act here. Each one posts a Message to the Handler passed in by the
 * owner, with what set to Update or Delete, arg1 set to the row position, and a "data" bundle
 * entry holding the item's toString text. The owner decides what happens next.
 */
package com.code.family.tree.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.code.family.tree.R;
import com.evmelin.appdevcore.common.ViewHolder;
import com.code.family.tree.bean.Address;

import java.util.List;

/**
 * 地址列表Adapter
 */
public class AddressAdapter extends CommonBaseAdapter<Address.DataBean> {
    private Handler mHandler;
    /**
     * Codes placed in msg.what (Delete = 1, Update = 2); the owner's Handler must compare against
     * these fields.
     */
    public static int Delete = 1;
    public static int Update = 2;

    public AddressAdapter(Context context, List<Address.DataBean> mDate, Handler handler) {
        super(context, mDate);
        this.mHandler = handler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_me_address_physical;
    }

    @Override
    public void convert(ViewHolder holder, Address.DataBean o, int i) {
        holder.setText(R.id.tv_item_me_address_title, o.getName());
        holder.setText(R.id.tv_item_me_address_phone_value, o.getPhone());
        // Province, city, county and street are joined with no separator.
        holder.setText(R.id.tv_item_me_address_detail, o.getProvinceName() + o.getCityName() + o.getCountyName() + o.getAddress());
        // A new listener is made on every bind, so a reused row always reports the position it was
        // last bound to.
        holder.getView(R.id.btn_edit).setOnClickListener(new TranslateClickListener(i, Update));
        holder.getView(R.id.btn_del).setOnClickListener(new TranslateClickListener(i, Delete));
        CheckBox cb = (CheckBox) holder.getView(R.id.cb_is_default);
        if (o.isDefaultFlag()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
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
            Message msg = new Message();
            msg.what = type;
            msg.arg1 = this.position;
            Bundle b = new Bundle();
            // The item is read again from mDatas by position at click time and sent as its string
            // form, not as the object.
            b.putSerializable("data", mDatas.get(position).toString());
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

}
