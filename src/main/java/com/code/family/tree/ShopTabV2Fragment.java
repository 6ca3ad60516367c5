/*
 * Shows a two-level goods category browser: top-level categories as tabs, their subcategories in a
 * list, and the selected subcategory's goods in a child fragment container. Categories come from
 * the cache, or from the server when there is no cache, in which case they are also saved. init
 * builds the tabs, selects the first category and its first subcategory, and loads that page. Tab
 * selection and list taps later swap the container's fragment. When the hosting intent carries
 * buyGongpin, a purchase success event finishes the activity.
 */
package com.code.family.tree;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.adapter.ShopTypeAdapter;
import com.code.family.tree.bean.resp.RespShopType;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.EventGongpinBuySuccess;
import com.code.family.tree.fragment.ShopIndexNormalFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.CacheSpUtil;
import com.google.android.material.tabs.TabLayout;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopTabV2Fragment extends CommonFragmentOa {

    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    ShopTypeAdapter shopTypeAdapter;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    private RespShopType respShopType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        respShopType = CacheSpUtil.getGoodTypes(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventGongpinBuySuccess event) {
        // The progress dialog is closed for every purchase success event; the activity is closed
        // only when it was opened for buying.
        mCustomProgressDialog.closeProgrss();
        DebugUtil.debug("收到供品购买成功通知,关闭页面！");
        if (buyGongpin) getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Read before init runs, because every page fragment created later receives this flag.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            buyGongpin = bundle.getBoolean("buyGongpin", false);
        }

        if (respShopType == null) {
            // With no cached categories, they are fetched and cached, then init runs from the
            // callback; init also runs when parsing yields null, and then shows the network error
            // toast.
            loadData(UrlConfig.getInstances().api_get_shop_type(), null, false, 2, new RequestSuccessLinstener() {
                @Override
                public void onSuccess(String data) {
                    respShopType = JSONObject.parseObject(data, RespShopType.class);
                    if (respShopType != null) {
                        CacheSpUtil.saveGoodTypes(getContext(), respShopType);

                    }
                    init();
                }
            });
        } else {
            init();
        }


    }

    private void init() {
        init1Type();
        loadData();
        // Marks the first subcategory as chosen before the list adapter reads the choice flags.
        setChoiceData(0);
        // currentTypeBigChoiceBean is set only when init1Type found at least one category; without
        // one, nothing else is built.
        if (currentTypeBigChoiceBean == null) {
            ViewUtil.showToast(getContext(), "网络错误，请稍后重试！");
            return;
        }
        shopTypeAdapter = new ShopTypeAdapter(getContext(), currentTypeBigChoiceBean.getChildren());
        mListview.setAdapter(shopTypeAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the choice flag to the tapped row; notifyDataSetChanged redraws the list
                // with the new highlight.
                setChoiceData(position);
                shopTypeAdapter.notifyDataSetChanged();
                DebugUtil.debug("点击额是：" + position);

                changeToPage(currentTypeBigChoiceBean.getChildren().get(position).getId());
            }
        });

        initFirstTime();
    }

    private void changeToPage(int id) {
        ShopIndexNormalFragment fragment = ShopIndexNormalFragment.newInstance(String.valueOf(id), buyGongpin);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace drops whatever page is in the container, so only one goods page is shown at a
        // time.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void setChoiceData(int position) {
        // Exactly one subcategory ends up flagged; a position past the end clears every flag. With
        // three children and position 1, the flags become false, true, false.
        if (currentTypeBigChoiceBean == null || currentTypeBigChoiceBean.getChildren() == null || currentTypeBigChoiceBean.getChildren()
                .size() == 0) {
            return;
        }
        for (int i = 0; i < currentTypeBigChoiceBean.getChildren().size(); i++) {
            RespShopType.DataBean.ChildrenBean childrenBean = currentTypeBigChoiceBean.getChildren().get(i);
            if (i == position) {
                childrenBean.setChoice(true);
            } else {
                childrenBean.setChoice(false);
            }
        }
    }

    /**
     * Static, so it holds the position of the last selected tab across instances.
     */
    public static int currentTypeBig = 0;
    private RespShopType.DataBean currentTypeBigChoiceBean;
    private boolean buyGongpin = false;

    private void init1Type() {
        if (respShopType == null) {
            return;
        }
        final List<RespShopType.DataBean> roadTypeBeans = respShopType.getData();

        if (roadTypeBeans != null && roadTypeBeans.size() > 0) {
            // The first category becomes current here because the tabs are added before the
            // listener is attached: the first tab's selection when the empty layout gets a tab
            // does not reach onTabSelected.
            currentTypeBigChoiceBean = roadTypeBeans.get(0);
        }
        // Cleared first so calling this again does not duplicate tabs; each tab carries its
        // category bean as its tag for the listener.
        mTabLayout.removeAllTabs();
        TabLayout.Tab tab;
        if (roadTypeBeans != null) {
            for (RespShopType.DataBean bean : roadTypeBeans) {
                tab = mTabLayout.newTab();
                tab.setTag(bean);
                tab.setText(bean.getName());
                mTabLayout.addTab(tab);
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTypeBig = tab.getPosition();
                currentTypeBigChoiceBean = (RespShopType.DataBean) tab.getTag();
                DebugUtil.debug("当前选择的大类index:" + currentTypeBigChoiceBean);

                // A new top-level category always starts on its first subcategory.
                setChoiceData(0);

                // A category with no subcategories clears the list and leaves the container's
                // previous page in place.
                if (currentTypeBigChoiceBean.getChildren() == null || currentTypeBigChoiceBean.getChildren().size() <= 0) {
                    ViewUtil.showToast(getContext(), "数据格式异常！");
                    mListview.setAdapter(null);
                    DebugUtil.error("currentTypeBigChoiceBean:" + currentTypeBigChoiceBean);
                } else {
                    shopTypeAdapter = new ShopTypeAdapter(getContext(), currentTypeBigChoiceBean.getChildren());
                    mListview.setAdapter(shopTypeAdapter);
                    if (currentTypeBigChoiceBean.getChildren() != null && currentTypeBigChoiceBean.getChildren().size() > 0) {

                        changeToPage(currentTypeBigChoiceBean.getChildren().get(0).getId());
                    } else {
                        ViewUtil.showToast(getContext(), "暂无数据！");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Only makes the tab row visible; no data is loaded here.
     */
    private void loadData() {
        mTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_shop_tabv2;
    }

    /***
     * 首次加载fragment容器页面
     */
    private void initFirstTime() {
        // Same guard as setChoiceData: with no current category or no subcategories, the container
        // stays empty.
        if (currentTypeBigChoiceBean == null || currentTypeBigChoiceBean.getChildren() == null || currentTypeBigChoiceBean.getChildren()
                .size() == 0) {
            DebugUtil.debug("暂无数据-----");
            return;
        }
        ShopIndexNormalFragment fragment = ShopIndexNormalFragment.newInstance(String.valueOf(currentTypeBigChoiceBean.getChildren()
                .get(0)
                .getId()), buyGongpin);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }


}
