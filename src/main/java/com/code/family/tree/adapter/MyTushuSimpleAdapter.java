/*
 * Renders each OrderBean in a list as a row with title, price, order number and status-dependent
 * buttons, and reports button taps to a Handler supplied by the caller. getItemView binds the
 * adapter's own view fields to the row being drawn and fills them from the bean. It then picks
 * button labels and visibility from the order status. Each tap builds a Message saying which
 * button was pressed and on which row. Because the fields are rebound on every getItemView call,
 * they always point at the most recently drawn row.
 */
package com.code.family.tree.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.family.tree.R;
import com.code.family.tree.bean.OrderBean;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.Utils;
import com.tools.code.adapter.SimpleBaseAdapter;

import java.util.List;

public class MyTushuSimpleAdapter extends SimpleBaseAdapter {

    private Handler mHandler;
    /**
     * Message.what codes sent to the handler: BTN_LEFT comes from the cancel button and BTN_RIGHT
     * from the main action button.
     */
    public static final int BTN_LEFT = 1;
    public static final int BTN_RIGHT = 2;
    /**
     * These view fields are shared by all rows. ButterKnife.bind in getItemView repoints them at
     * the current row's views each time.
     */
    @BindView(R.id.iv_book_img)
    ImageView mIvBookImg;
    @BindView(R.id.tv_book_title)
    TextView mTvBookTitle;
    @BindView(R.id.tv_jiage_now)
    TextView mTvJiageNow;
    @BindView(R.id.tv_jiage_old)
    TextView mTvJiageOld;
    @BindView(R.id.tv_sum)
    TextView mTvSum;
    @BindView(R.id.iv_edit_buy_num)
    ImageView mIvEditBuyNum;
    @BindView(R.id.tv_order)
    TextView mTvOrder;
    @BindView(R.id.tv_wuliu_no)
    TextView mTvWuliuNo;
    @BindView(R.id.tv_desc_totle_sum)
    TextView mTvDescTotleSum;
    @BindView(R.id.tv_money_sum)
    TextView mTvMoneySum;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.ll_buttons)
    LinearLayout mLlButtons;

    public MyTushuSimpleAdapter(Context mContext, List<OrderBean> mDatas,Handler mHandler) {
        super(mContext, mDatas);
        this.mHandler = mHandler;
    }


    @Override
    public int getItemResource() {
        return R.layout.item_my_tushu;
    }

    @Override
    public View getItemView(int position, View view, SimpleBaseAdapter.ViewHolder holder) {
        // Binding on every call is what makes the shared fields refer to this row. The image is
        // always reset to the default placeholder.
        ButterKnife.bind(this, view);
        OrderBean bean = (OrderBean) getItem(position);
        mIvBookImg.setImageResource(R.drawable.ic_default_image);
        mTvBookTitle.setText(bean.getGoodsName());
        mTvJiageNow.setText("￥" + Utils.fomartMoney(bean.getActualPrice()));
        mTvJiageOld.setText("");
        // Quantity is fixed at one, so the unit price also serves as the row total.
        mTvSum.setText("X1");
        mTvDescTotleSum.setText("共1件商品");

        // Payment way 2 shows the amount unformatted after a points-redemption label. Every other
        // way shows a currency sign and the amount formatted by Utils.fomartMoney.
        if(bean.getPaymentWay() == 2){
            mTvMoneySum.setText("积分换购：" + bean.getActualPrice());
        }else{
            mTvMoneySum.setText("￥"+ Utils.fomartMoney(bean.getActualPrice()));

        }

        // New listeners are built on every bind, so each one carries the current position and a
        // recycled row never reports the position it had before.
        mTvOk.setOnClickListener(new TranslateClickListener(position, BTN_RIGHT));
        mTvCancel.setOnClickListener(new TranslateClickListener(position, BTN_LEFT));
        mTvOrder.setText("订单号：" + bean.getCode());

        // Statuses 0 to 4 each set the button texts and visibility. Status 0 shows the cancel
        // button and a pay label. For any status outside 0 to 4, none of these views change, so a
        // reused row keeps the previous item's button state.
        if (bean.getStatus() == 0) {
            mTvCancel.setVisibility(View.VISIBLE);
            mTvOk.setText("立即支付");
            mTvOk.setVisibility(View.VISIBLE);
            mTvWuliuNo.setVisibility(View.INVISIBLE);
        } else if (bean.getStatus() == 1) {
            mTvCancel.setVisibility(View.INVISIBLE);
            mTvOk.setVisibility(View.VISIBLE);
            mTvOk.setText("待发货");
            mTvWuliuNo.setVisibility(View.INVISIBLE);
        } else if (bean.getStatus() == 2) {
            mTvOk.setText("确认收货");
            mTvOk.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.INVISIBLE);
            // The shipping-time line appears only when AppUtils.isNullJp reports that the consign
            // time is not empty.
            if(AppUtils.isNullJp(bean.getConsignTime())){
                mTvWuliuNo.setVisibility(View.INVISIBLE);
            }else{
                mTvWuliuNo.setText("发货时间：" + bean.getConsignTime());
                mTvWuliuNo.setVisibility(View.VISIBLE);
            }
        }else if(bean.getStatus() == 3){
            mTvOk.setText("已完成");
            mTvOk.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.INVISIBLE);

            if(AppUtils.isNullJp(bean.getConsignTime())){
                mTvWuliuNo.setVisibility(View.INVISIBLE);
            }else{
                mTvWuliuNo.setText("发货时间：" + bean.getConsignTime());
                mTvWuliuNo.setVisibility(View.VISIBLE);
            }

        }else if(bean.getStatus() == 4){
            mTvOk.setText("交易完毕");
            mTvOk.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.INVISIBLE);
            mTvWuliuNo.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Carries the row position and button code captured at bind time into the click.
     */
    class TranslateClickListener implements View.OnClickListener {
        private int position;
        private int type;

        TranslateClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // A tap that ClickUtils flags as coming too soon after the previous one is dropped, so
            // a quick double press does not post two messages.
            if (ClickUtils.isFastDoubleClick()){
                return;
            }
            // The handler receives the button code in what, the row position in arg1, and the
            // item's toString text under the key data. For example, tapping the action button on
            // row 3 posts what 2 and arg1 3.
            Message msg = new Message();
            msg.what = type;
            msg.arg1 = this.position;
            Bundle b = new Bundle();
            b.putSerializable("data", getItem(position).toString());
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }
}
