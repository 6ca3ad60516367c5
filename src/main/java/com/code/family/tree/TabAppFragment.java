/*
 * Builds a home tab from several independent requests made through the inherited loadData helper:
 * a banner carousel with dot indicators, a grid of function menus, a scrolling notice row and a
 * short list of recommended halls. Each success callback fills its own part of the layout, and
 * several of them then scroll the pull-to-refresh container back to the top. The refresh listener
 * reloads the banner, menus and notices. The hall list loads at start and again whenever a tab is
 * selected. A failed request can restore the banner from the JSON cached by the last successful
 * banner load.
 */
package com.code.family.tree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.adapter.GridAdapter;
import com.code.family.tree.bean.FunMenu;
import com.code.family.tree.bean.HallBean;
import com.code.family.tree.bean.HallBeanIndexResp;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.bean.resp.RespAppBanner;
import com.code.family.tree.bean.resp.RespHasIdNo;
import com.code.family.tree.bean.resp.RespModule;
import com.code.family.tree.book.BookListFragment;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.fragment.QianDaoCalendarFragment;
import com.code.family.tree.hall.HallDetailFragment;
import com.code.family.tree.hall.HallIndexAdapter;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.myfamilytree.MyFamilyTreeTabActivity;
import com.code.family.tree.notice.NoticeListFragment;
import com.code.family.tree.notice.RespNotice;
import com.code.family.tree.qa.AllQuestionsListFragment;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.banner.CustomViewHolder;
import com.code.family.tree.widget.MyGridView;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ms.banner.Banner;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tools.code.utils.ListViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also acts as the item-click listener for the menu grid, dispatching on each menu's icon key.
 */
public class TabAppFragment extends CommonFragmentOa implements AdapterView.OnItemClickListener {
    private TabLayout mTabLayout;
    private ListView lv_artical;
    private GridAdapter gridAdapterTop;
    private MarqueeView marqueeView;
    private LinearLayout ll_tongzhi_root;
    private MyGridView gv_menu_top;
    /**
     * One dot view per banner page, rebuilt by initBanner. onRequestFailed uses an empty list to
     * tell that no banner has been shown yet.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();
    /**
     * The "selected" resource marks the dot of the current page, and the other resource marks
     * every other dot.
     */
    private int mIndicatorSelectedResId = R.mipmap.intro_weixuan;
    private int mIndicatorUnselectedResId = R.mipmap.intro_xuan;
    private PullToRefreshScrollView ptr_view;
    /**
     * Recommended halls now on screen, at most three. The row click handler indexes into this list
     * by position, so it must match the data given to lv_artical's adapter.
     */
    private List<HallBean> tuijianHallList;
    /**
     * Pager position of the page selected before, used to reset its dot before the new dot is
     * marked.
     */
    private int lastPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Issued at creation, before the view exists; its callback only writes to preferences and
        // touches no views.
        queryHasIdNo();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.tab_app;
    }

    @Override
    protected void initContainerView() {
        ptr_view = (PullToRefreshScrollView) findViewById(R.id.ptr_view);
        marqueeView = (MarqueeView) findViewById(R.id.tv_tongzhi_1);
        ll_tongzhi_root = (LinearLayout) findViewById(R.id.ll_tongzhi_root);
        // A marquee item click and a plain click on the same view (below) both open the notice
        // list.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                gotoNoticeList();
            }
        });
        findViewById(R.id.tv_tongzhi_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNoticeList();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Refetches the recommended hall list each time a tab becomes selected.
                loadBottomListData(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        lv_artical = (ListView) findViewById(R.id.lv_artical);
        // With the mode disabled, the container does not start a pull refresh from the user's
        // gesture.
        ptr_view.setMode(PullToRefreshBase.Mode.DISABLED);
        ptr_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // On failure, onRequestFailed ends the refreshing state.
                loadBannerData();
                loadModuleConfig();
                doGetNoticeList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });


        mTabLayout.setVisibility(View.VISIBLE);

        // The four requests run independently, so their callbacks can arrive in any order.
        loadBannerData();
        loadModuleConfig();
        loadBottomListData(0);
        doGetNoticeList();
    }

    private void gotoNoticeList() {
        // Ignores rapid repeated taps so two notice screens are not stacked.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "通知列表");
        bundle.putString("date", "");
        CommonActivityWithFragment.launch(getActivity(), NoticeListFragment.class, bundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void doUpdateView() {
        super.doUpdateView();
    }

    /**
     * Runs on every successful module load, so it rebuilds the grid adapter and reattaches all
     * click listeners each time. Rows are sorted in place by ascending sort value: sorts 3, 1, 2
     * become 1, 2, 3.
     */
    private void initMenu(RespModule respFT) {
        Collections.sort(respFT.getRows(), new Comparator<FunMenu>() {
            @Override
            public int compare(FunMenu menu1, FunMenu menu2) {
                return menu1.getSort() - menu2.getSort();
            }
        });
        gv_menu_top = (MyGridView) findViewById(R.id.gv_menu_top);
        gridAdapterTop = new GridAdapter(getActivity());
        // The sign-in button opens the check-in calendar with a toolbar.
        findViewById(R.id.tv_sign_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "签到");
                bundle.putBoolean("show_toolbar", true);
                CommonActivityWithFragment.launch(getContext(), QianDaoCalendarFragment.class, bundle);
            }
        });
        findViewById(R.id.tv_invate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doInviteUser();
            }
        });
        gridAdapterTop.setList(respFT.getRows());
        gv_menu_top.setAdapter(gridAdapterTop);
        gv_menu_top.setOnItemClickListener(this);
        // Returns the scroll container to the top after the grid content is replaced.
        ptr_view.getRefreshableView().scrollTo(0, 0);
        // Row positions index straight into tuijianHallList. The chosen bean is passed on as a
        // JSON string together with hall type 3.
        lv_artical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HallBean hallBean = tuijianHallList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", hallBean.getName());
                bundle.putString("data", JSON.toJSONString(hallBean));
                bundle.putInt("hall_type", 3);
                bundle.putBoolean("show_toolbar", false);
                CommonActivityWithFragment.launch(getContext(), HallDetailFragment.class, bundle, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void loadModuleConfig() {
        loadData(UrlConfig.getInstances().API_MODULE_LIST(), null, false, 2, new RequestSuccessLinstener() {

            @Override
            public void onSuccess(String resultJson) {
                RespModule respModule = JSONObject.parseObject(resultJson, RespModule.class);
                // A response that parses to null leaves the existing grid untouched.
                if (null != respModule) {
                    initMenu(respModule);
                    ptr_view.getRefreshableView().scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void onRequestFailed(BaseRespFT respFT) {
        super.onRequestFailed(respFT);
        //轮播图请求失败时显示缓存的轮播图
        String cacheBanners = CacheSpUtil.getCacheBanners(getContext());
        // Example: the first launch fails while a cache string is present, so the carousel is
        // built from the cache. Later failures find indicatorImages non-empty and skip this step.
        if (indicatorImages.isEmpty() && cacheBanners != null && cacheBanners.length() > 0) {
            initBanner(JSONObject.parseObject(cacheBanners, RespAppBanner.class).getData());
        }
        if (ptr_view != null && ptr_view.getState() == PullToRefreshBase.State.REFRESHING) {
            ptr_view.onRefreshComplete();
        }
    }

    private void loadBannerData() {
        JSONObject jsonObject = new JSONObject();

        loadData(UrlConfig.getInstances().API_GET_BANNER(), jsonObject.toJSONString(), false, 2, new RequestSuccessLinstener() {

            @Override
            public void onSuccess(String resultJson) {
                RespAppBanner appBanner = JSONObject.parseObject(resultJson, RespAppBanner.class);
                // Only a non-empty banner list replaces the carousel and overwrites the cache, so
                // an empty response keeps both the previous banners and the cache.
                if (null != appBanner && appBanner.getData() != null && appBanner.getData().size() > 0) {
                    initBanner(appBanner.getData());
                    CacheSpUtil.saveCacheBanners(getContext(), resultJson);
                    ptr_view.getRefreshableView().scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Creates one dot per item, with the first dot marked selected, then configures the carousel.
     * A null or empty list changes nothing.
     */
    private void initBanner(final List<RespAppBanner.DataBean> urlData) {
        if (null != urlData && urlData.size() != 0) {
            LinearLayout indicatorViewGroup = (LinearLayout) findViewById(R.id.indicator);
            // Old dots are removed first so the dot count matches the new data.
            indicatorImages.clear();
            indicatorViewGroup.removeAllViews();
            for (int i = 0; i < urlData.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 5-pixel gaps on both sides of each dot.
                lp.leftMargin = 5;
                lp.rightMargin = 5;
                if (i == 0) {
                    imageView.setImageResource(mIndicatorSelectedResId);
                } else {
                    imageView.setImageResource(mIndicatorUnselectedResId);
                }
                indicatorImages.add(imageView);
                indicatorViewGroup.addView(imageView, lp);
            }

            Banner banner = (Banner) findViewById(R.id.banner);
            banner.setBannerStyle(0);
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                //监听指示小圆点

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (indicatorImages.size() != 0 && urlData.size() != 0) {
                        // Pager positions are reduced modulo the item count before indexing the
                        // dots. Adding the size first keeps the index non-negative for a slightly
                        // negative position. With 3 items, moving from position 4 to 5 clears dot
                        // 1 and marks dot 2.
                        indicatorImages.get((lastPosition + urlData.size()) % urlData.size()).setImageResource(mIndicatorUnselectedResId);
                        indicatorImages.get((position + urlData.size()) % urlData.size()).setImageResource(mIndicatorSelectedResId);
                        lastPosition = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Pages advance automatically every 3000 ms, and CustomViewHolder renders each item.
            banner.setAutoPlay(true).setDelayTime(3000).setPages(urlData, new CustomViewHolder()).start();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FunMenu funMenu = (FunMenu) parent.getItemAtPosition(position);
        if (funMenu == null) return;
        switch (String.valueOf(funMenu.getIcon())) {
            case "xingshiwenhua":
                startActivity(new Intent(getActivity(), FTXSWHListActivity.class));
                break;
            case "liulanjiapu":
                Bundle bundle = new Bundle();
                bundle.putString("title", "浏览家谱");
                bundle.putBoolean("show_toolbar", false);
                CommonActivityWithFragment.launch(getContext(), TabFamilyTreeFragment.class, bundle);
                break;
            case "wodejiapu":
                startActivity(new Intent(getActivity(), MyFamilyTreeTabActivity.class));
                break;
            case "wenda":
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.qa_title));
                bundle.putBoolean("show_toolbar", true);
                CommonActivityWithFragment.launch(getContext(), AllQuestionsListFragment.class, bundle, true, true);
                break;
            case "gujiyuedu":
                bundle = new Bundle();
                bundle.putString("title", "古书阅读");
                bundle.putBoolean("show_toolbar", true);
                CommonActivityWithFragment.launch(getContext(), BookListFragment.class, bundle);
                break;
        }

    }

    /**
     * Parses the hall response, keeps only the first three rows, and binds them to the list.
     */
    private void loadBottomListData(int type) {
        loadData(UrlConfig.getInstances().api_get_index_hall_list(), null, false, 2, new RequestSuccessLinstener() {

            @Override
            public void onSuccess(String resultJson) {
                HallBeanIndexResp respFT = JSON.parseObject(resultJson, HallBeanIndexResp.class);
                tuijianHallList = respFT.getData().getRows();
                if (tuijianHallList != null && tuijianHallList.size() > 3) {
                    // Example: 5 rows returned, so rows 0 to 2 are shown.
                    tuijianHallList = tuijianHallList.subList(0, 3);
                }
                HallIndexAdapter hallIndexAdapter = new HallIndexAdapter(getContext(), tuijianHallList);
                lv_artical.setAdapter(hallIndexAdapter);
                // The list sits inside the scroll container, so its height is set to fit all its
                // rows.
                ListViewUtils.setListViewHeightBasedOnChildren(lv_artical);
                ptr_view.scrollTo(0, 0);
            }
        });

    }

    private void doGetNoticeList() {
        loadData(UrlConfig.getInstances().api_get_notice_list(), null, false, 2, new RequestSuccessLinstener() {

            @Override
            public void onSuccess(String resultJson) {
                DebugUtil.debug("notice resp:" + resultJson);
                RespNotice respFT = JSON.parseObject(resultJson, RespNotice.class);
                // A non-empty notice list feeds its titles to the marquee and shows the notice
                // row. Otherwise the whole row is hidden.
                if (respFT != null && respFT.getData() != null && respFT.getData().size() > 0) {
                    List<String> noticeTitle = new ArrayList<>();
                    for (RespNotice.DataBean data : respFT.getData()) {
                        noticeTitle.add(data.getNoticeTitle());
                    }
                    marqueeView.startWithList(noticeTitle);
                    ll_tongzhi_root.setVisibility(View.VISIBLE);
                } else {
                    ll_tongzhi_root.setVisibility(View.GONE);
                }
            }
        });
    }

    //分享个人 INVITE
    private void doInviteUser() {
        // The share link is the invite base URL followed by the current user's id, taken from the
        // inherited currentUserInfo.
        String shareContent = UrlConfig.shareInviteUserUrl + currentUserInfo.getUserId();
        DebugUtil.debug("邀请人分享url:" + shareContent);
        OnekeyShare onekeyShare = new OnekeyShare();
        // 关闭sso授权
        onekeyShare.disableSSOWhenAuthorize();
        // title标题
        onekeyShare.setTitle("邀请你加入家国天下");
        // text是分享文本
        onekeyShare.setText("好玩的APP，邀请你注册来玩！");
        // site是分享此内容的网站名称
        onekeyShare.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        onekeyShare.setSiteUrl(shareContent);
        // The same link serves as the title link and the content link.
        onekeyShare.setTitleUrl(shareContent);
        onekeyShare.setUrl(shareContent);
        // A fixed logo image accompanies the share.
        onekeyShare.setImageUrl("https://app.example/prod-api/profile/upload/logo.png");
        onekeyShare.setComment("");
        // Opens the share dialog with the values set above.
        onekeyShare.show(getContext());
    }

    private void queryHasIdNo() {
        // Saves the response's boolean data field through CacheSpUtil.saveIsHasId. A response that
        // parses to null leaves the stored value unchanged.
        loadData(UrlConfig.getInstances().api_get_idno(), null, false, 2, new RequestSuccessLinstener() {

            @Override
            public void onSuccess(String resultJson) {
                RespHasIdNo hasIdNo = JSON.parseObject(resultJson, RespHasIdNo.class);
                if (hasIdNo != null) {
                    CacheSpUtil.saveIsHasId(getContext(), hasIdNo.isData());
                }
            }
        });
    }
}
