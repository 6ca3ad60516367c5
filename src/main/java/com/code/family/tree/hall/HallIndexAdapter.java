/*
 * Adapter that shows a list of HallBean as rows of the item_hall_app_tuijian layout. getView fills
 * each row through setData, and convert stays empty.
 */
package com.code.family.tree.hall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.code.family.tree.R;
import com.code.family.tree.bean.HallBean;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ImageLoaderUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HallIndexAdapter extends CommonBaseAdapter<HallBean> {

    public HallIndexAdapter(Context context, List<HallBean> list) {
        super(context, list);
    }

    /**
     * A null item returns early, leaving a reused row with whatever it showed before.
     */
    private void setData(ViewHolder viewHolder, HallBean item, int position) {
        if (item == null) {
            return;
        }
        // Appending "" turns each value into text; a null value shows as "null" and a count of 12
        // shows as "12".
        viewHolder.setText(R.id.tv_name, item.getName() + "");

        viewHolder.setText(R.id.tv_introc, item.getInstruction() + "");
        viewHolder.setText(R.id.tv_time, item.getCreateTime() + "");
        viewHolder.setText(R.id.tv_fangwen, item.getVisit()+"");
        viewHolder.setText(R.id.tv_dianzan, item.getLikeNumber()+"");

        // Only the first picture is shown, and its URL is the image base from UrlConfig followed
        // by that entry. With no pictures the image view is not set, so a reused row keeps its
        // previous image.
        if(item.getHallPictures()!=null&&item.getHallPictures().size()>0){
            String icon = UrlConfig.getInstances().API_OA_IMG_BASE()+item.getHallPictures().get(0);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_icon);
            ImageLoader.getInstance().displayImage(icon, imageView, ImageLoaderUtils.getTuijianHallIndex(mContext));
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passes convertView and the layout id so the holder can reuse an existing row rather than
        // inflate a new one.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, getResLayoutId(), position);
        HallBean item = getItem(position);
        setData(viewHolder, item, position);

        return viewHolder.getConvertView();
    }

    /**
     * Empty: rows are filled by setData, called from getView above.
     */
    @Override
    public void convert(ViewHolder viewHolder, HallBean item) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_hall_app_tuijian;
    }
}
