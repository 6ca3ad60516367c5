/*
 * Fills one shop listing row from a ShopResp row bean. The base adapter takes the row layout from
 * getResLayoutId and calls convert for each row, passing a ViewHolder that finds the row's views.
 * convert loads the item's picture, sets its text fields and wires the buy button.
 */
package com.code.family.tree.shop;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.code.family.tree.R;
import com.code.family.tree.bean.resp.ShopResp;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.LoadImageConfigUtil;
import com.code.family.tree.util.Utils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopAdapter extends CommonBaseAdapter<ShopResp.DataBean.RowsBean> {
    public ShopAdapter(Context context, List<ShopResp.DataBean.RowsBean> datas) {
        super(context, datas);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_tushu_index;
    }

    @Override
    public void convert(ViewHolder holder, final ShopResp.DataBean.RowsBean item) {
        // Only the first picture is shown, and only when the list is non-empty. Its path is
        // appended to the image base URL from UrlConfig.
        if (item.getPictures() != null && item.getPictures().size() > 0) {
            ImageLoader.getInstance().displayImage(UrlConfig.getInstances().API_OA_IMG_BASE() + item.getPictures().get(0),
                    (ImageView) holder.getView(R.id.iv_pic), LoadImageConfigUtil.getShopOptions());
        }
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_jiage_now, "价格：￥" + Utils.fomartMoney(item.getPrice()));
        holder.setText(R.id.tv_jifen_now, "积分：" + item.getPoints());
        holder.setText(R.id.tv_post_fee, "运费：￥" + Utils.fomartMoney(item.getPostFee()));
        Button btn = (Button) holder.getView(R.id.btn_buy);
        // The listener captures the final item of this convert call. A click only writes that item
        // to the debug log.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtil.debug("点击的是：" + String.valueOf(item));
            }
        });
        // Concatenation turns a null publisher name into the text "null".
        holder.setText(R.id.tv_user_name, "发布人 " + item.getPublisherName());
        holder.setText(R.id.tv_user_localtion, item.getPublishAddress());
        holder.setText(R.id.tv_desc, item.getDescription());
    }

}
