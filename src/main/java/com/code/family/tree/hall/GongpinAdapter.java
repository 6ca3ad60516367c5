/*
 * Fills each row of item_my_gongpin with a Gongpin's goods name, a quantity line, and a picture
 * that Universal Image Loader loads from a server URL.
 */
package com.code.family.tree.hall;

import android.content.Context;
import android.widget.ImageView;

import com.code.family.tree.R;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ImageLoaderUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功品
 */
public class GongpinAdapter extends CommonBaseAdapter<Gongpin> {

    public GongpinAdapter(Context context, List<Gongpin> dataList) {
        super(context, dataList);
    }

    @Override
    public void convert(ViewHolder holder, Gongpin item) {
        holder.setText(R.id.tv_name,item.getGoodsName());
        // The label is concatenated with the quantity, so a quantity of 3 shows as "数量 3".
        holder.setText(R.id.tv_desc,"数量 "+item.getQuantity());

        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        DisplayImageOptions options = ImageLoaderUtils.getEmptyOptions(mContext);
        // The image URL is the API_OA_IMG_BASE value from UrlConfig followed directly by the
        // item's picture path; display options come from ImageLoaderUtils for this adapter's
        // context.
        ImageLoader.getInstance().displayImage(UrlConfig.getInstances().API_OA_IMG_BASE() + item.getPictureUrl(), iv_pic, options);

    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_my_gongpin;
    }
}
