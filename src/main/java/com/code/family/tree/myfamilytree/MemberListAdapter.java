/*
 * Binds each family member to a row of the item_friend layout, showing the full name, an optional
 * address and an avatar. The base adapter takes the row layout from getResLayoutId and calls
 * convert once for each item with that row's view holder.
 */
package com.code.family.tree.myfamilytree;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.code.family.tree.R;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.ImageLoaderUtils;
import com.code.family.tree.widget.familytree.FamilyBean;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;
import com.evmelin.appdevcore.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberListAdapter extends CommonBaseAdapter<FamilyBean> {

    public MemberListAdapter(Context mContext, List<FamilyBean> datas) {
        super(mContext, datas);
    }

    @Override
    public void convert(ViewHolder holder, FamilyBean uservo) {
        holder.setText(R.id.tv_name, AppUtils.getFullName(uservo.getSurname(),uservo.getName()));
        // The address shows only when a province name is present. Its text is the city name
        // followed by the county name, with no separator.
        if(StringUtils.isNotBlank(uservo.getProvinceName())) {
            holder.setText(R.id.tv_address, uservo.getCityName() +uservo.getCountyName());
            holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
        }else{
            // The text is cleared as well as hidden, so a reused row does not keep an earlier
            // member's address.
            holder.getView(R.id.tv_address).setVisibility(View.INVISIBLE);
            holder.setText(R.id.tv_address, "");
        }
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        // Plain concatenation adds no slash between the base and the avatar path.
        String url = UrlConfig.getInstances().API_OA_IMG_BASE()+uservo.getAvatar();
        ImageLoader.getInstance().displayImage(url, iv_icon, ImageLoaderUtils.getUserCenterOptions(uservo));
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_friend;
    }
}
