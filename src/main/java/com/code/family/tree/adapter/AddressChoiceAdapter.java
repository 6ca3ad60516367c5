/*
 * Shows each address choice as one line of text. The adapter installs no click handling of its
 * own.
 */
package com.code.family.tree.adapter;

import android.content.Context;

import com.code.family.tree.R;
import com.evmelin.appdevcore.common.ViewHolder;
import com.code.family.tree.bean.CommonAddressResp;

import java.util.List;

/**
 * 地址列表Adapter
 */
public class AddressChoiceAdapter extends CommonBaseAdapter<CommonAddressResp> {

    public AddressChoiceAdapter(Context context, List<CommonAddressResp> mDate) {
        super(context, mDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_address_xuanze;
    }

    @Override
    public void convert(ViewHolder holder, CommonAddressResp address, int i) {
        // Name and suffix are joined with no space between them.
        holder.setText(R.id.tv_item_me_address_detail, address.getName() + address.getSuffix());


    }

}
