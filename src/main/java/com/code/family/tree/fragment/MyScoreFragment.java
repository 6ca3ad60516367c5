/*
 * Shows the user's invitation page: a paged list of invited members (UserOa) from the invite-list
 * endpoint, plus three summary figures fetched separately. The figures are the direct invite
 * count, the points added today and the current distribution count. Each figure request parses a
 * RespJifenFenxiao and writes its data value, with a unit suffix, only into its own TextViews, so
 * the requests do not depend on one another. The goods button opens the shop only for users whose
 * cached real-name verification state allows it, and asks the server first when that state is
 * unknown. The other two buttons only show contact-support alerts.
 */
package com.code.family.tree.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.ShopTabV2Fragment;
import com.code.family.tree.adapter.MemberInviteAdapter;
import com.code.family.tree.bean.UserOa;
import com.code.family.tree.bean.resp.RespHasIdNo;
import com.code.family.tree.bean.resp.RespInvite;
import com.code.family.tree.bean.resp.RespJifenFenxiao;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.CacheSpUtil;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.List;

public class MyScoreFragment extends CommonListViewFragment<UserOa> {
    /**
     * View fields are set by MyScoreFragment_ViewBinding's constructor and nulled by its unbind,
     * so they are usable only between those two calls.
     */
    @BindView(R.id.tv_part2_title)
    TextView mTvPart2Title;
    @BindView(R.id.tv_day3_name_1)
    TextView mTvDay3Name1;
    @BindView(R.id.tv_day3_count_1)
    TextView mTvDay3Count1;
    @BindView(R.id.tv_day3_name_2)
    TextView mTvDay3Name2;
    @BindView(R.id.tv_day3_count_2)
    TextView mTvDay3Count2;
    @BindView(R.id.tv_day3_name_3)
    TextView mTvDay3Name3;
    @BindView(R.id.tv_day3_count_3)
    TextView mTvDay3Count3;
    @BindView(R.id.btn_shangpin)
    Button mBtnShangpin;
    @BindView(R.id.btn_shuzibi)
    Button mBtnShuzibi;
    @BindView(R.id.btn_fenhong)
    Button mBtnFenhong;
    @BindView(R.id.tv_total_fenxiao_num)
    TextView tv_total_fenxiao_num;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the empty-list tip before the first page loads, then starts the three summary
        // requests.
        setEmptyTips("暂无邀请人");
        loadFirstPage();

        getInviteNum();
        getTodayJifen();
        getInviteSubNum();
    }

    /**
     * 获取当前分销人数
     */
    private void getInviteSubNum() {
        String url = UrlConfig.getInstances().api_get_num();
        // The distribution count fills both the third summary cell and the total label: data 7
        // shows "7人" in the cell and "当前分销人数：7人" in the label.
        loadData(url, null, true, 2, new CommonFragmentOa.RequestSuccessLinstener() {
            @Override
            public void onSuccess(String respData) {
                RespJifenFenxiao raw = JSON.parseObject(respData, RespJifenFenxiao.class);
                mTvDay3Count3.setText(raw.getData() + "人");
                tv_total_fenxiao_num.setText("当前分销人数："+raw.getData() + "人");
            }
        });
    }

    private void getInviteNum() {
        String url = UrlConfig.getInstances().api_get_invite_num();
        loadData(url, null, true, 2, new CommonFragmentOa.RequestSuccessLinstener() {
            @Override
            public void onSuccess(String respData) {
                RespJifenFenxiao raw = JSON.parseObject(respData, RespJifenFenxiao.class);
                DebugUtil.debug("我邀请的人数（直接）："+raw.getData());
                // The direct invite count goes into the first summary cell with a person suffix.
                mTvDay3Count1.setText(raw.getData() + "人");
            }
        });
    }

    private void getTodayJifen() {
        String url = UrlConfig.getInstances().api_get_invite_jifen_today();
        loadData(url, null, true, 2, new CommonFragmentOa.RequestSuccessLinstener() {
            @Override
            public void onSuccess(String respData) {
                RespJifenFenxiao raw = JSON.parseObject(respData, RespJifenFenxiao.class);
                DebugUtil.debug("今日新增积分："+raw.getData());
                // Today's added points go into the second summary cell with a points suffix.
                mTvDay3Count2.setText(raw.getData() + "分");
            }
        });
    }


    /**
     * Only updates the cached verification flag and does not open the shop; the next tap on the
     * goods button reads the cached state again.
     */
    private void queryHasIdNo() {
        String url = UrlConfig.getInstances().api_get_idno();
        loadData(url, null, false, 2, new CommonFragmentOa.RequestSuccessLinstener() {
            @Override
            public void onSuccess(String respData) {
                RespHasIdNo raw = JSON.parseObject(respData, RespHasIdNo.class);
                // When parsing yields null, nothing is cached, so the state stays unknown and the
                // next tap queries again.
                if(raw != null) {
                    boolean hasIdNo = raw.isData();
                    CacheSpUtil.saveIsHasId(getContext(), hasIdNo);
                }

            }
        });
    }


    @Override
    protected int customLayoutResId() {
        return R.layout.fragment_jifen;
    }

    @Override
    protected String getUrl(int pageIndex, boolean isRefresh) {
        String url = UrlConfig.getInstances().api_get_invite_list();
        //URL 地址添加分页参数
        int page = 0;
        if (isRefresh) {
            page = this.requestPageIndex;
        } else {
            page = pageIndex;
        }

        String searchStr = et_search.getText().toString ();
        // Normal loads ask for 20 rows at pageIndex. On refresh the request covers every loaded
        // row from requestPageIndex, with a floor of 20: 45 rows give "?pageSize=45&pageNum=" plus
        // requestPageIndex.
        int pageSize = 20;
        if (isRefresh) {
            page = this.requestPageIndex;
            pageSize = datas.size();
            if (pageSize < 20) {
                pageSize = 20;
            }
        }
        if (StringUtils.isBlank(searchStr)) {

            url = url + "?pageSize=" + pageSize + "&pageNum=" + page;
        } else {
            url = url + "?pageSize=" + pageSize + "&pageNum=" + page;
        }
        return url;
    }

    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        return "111";
    }

    @Override
    protected CommonBaseAdapter<UserOa> newAdapter() {
        return new MemberInviteAdapter(getContext(), datas);
    }

    @Override
    protected List<UserOa> ProcessData(String respData) {
        RespInvite raw = JSON.parseObject(respData, RespInvite.class);
        // The data list is used directly as this page's rows.
        return raw.getData();
    }

    @Override
    protected boolean lsLast(String respData) {
        // Ignores the response body and returns the inherited isLastPage flag.
        return isLastPage;
    }


    @OnClick({R.id.btn_shangpin, R.id.btn_shuzibi, R.id.btn_fenhong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_shangpin:
                //-1 未知，先查询；0 未实名认证
                int isHas = CacheSpUtil.getIsHasId(getContext());
                // Cached states: -1 means unknown and triggers a server query, 0 means not
                // verified and shows an alert, and any other value opens the shop.
                if(isHas == -1) {
                    queryHasIdNo();
                } else if(isHas == 0) {
                    // Confirming the alert opens the real-name verification fragment with the
                    // toolbar hidden; cancelling only closes the dialog.
                    AppUtils.showAlertOa(getContext(), "提示", "必须实名认证才能进行积分兑换商品!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle b = new Bundle();
                            b.putBoolean("show_toolbar", false);
                            b.putString("title", "实名认证");
                            CommonActivityWithFragment.launch(getContext(), PostIdNoFragment.class, b, false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                } else {
                    goShop();
                }
                break;
            case R.id.btn_shuzibi:
                // Confirming only logs; neither button triggers any further action.
                ViewUtil.showAalertWithCancel(getContext(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugUtil.debug("点击确认");
                    }
                }, "提示", "请联系客服！", "确认", "取消");
                break;
            case R.id.btn_fenhong:
                ViewUtil.showAalert(getContext(), "提示", "请联系客服！");
                break;
        }
    }

    /**
     * Opens the shop tab screen with buyGongpin set to true, the toolbar hidden and a purchase
     * title.
     */
    private void goShop() {
        Bundle b = new Bundle();
        b.putBoolean("buyGongpin", true);
        b.putBoolean("show_toolbar", false);
        b.putString("title", "购买商品");
        CommonActivityWithFragment.launch(getActivity(), ShopTabV2Fragment.class, b);
    }
}
