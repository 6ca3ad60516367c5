/*
 * Binds invited users to rows of item_member_invite, showing only each user's nickname and phone
 * number. convert receives the row's holder and the user to show.
 */
package com.code.family.tree.adapter;

import android.content.Context;

import com.code.family.tree.R;
import com.code.family.tree.bean.UserOa;

import java.util.List;

/**
 * describe: 邀请用户列表适配器
 */
public class MemberInviteAdapter extends com.evmelin.appdevcore.common.CommonBaseAdapter<UserOa>{
    public MemberInviteAdapter(Context context, List<UserOa> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_member_invite;
    }

    @Override
    public void convert(com.evmelin.appdevcore.common.ViewHolder holder, UserOa data) {
        holder.setText(R.id.tv_sheng, data.getNickName());
        holder.setText(R.id.tv_shi, data.getPhonenumber());
    }
}
