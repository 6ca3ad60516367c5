/*
 * Shows halls from the index hall endpoint in a MyListView, whose height is reset after each load
 * to fit every row. onActivityCreated binds an adapter over an empty list and then starts the
 * request. Each successful response replaces the list and builds a new adapter, and an
 * EventRefreshMyHall event repeats the load. The public constants are bundle keys, and newInstance
 * stores a page index under one of them.
 */
package com.code.family.tree.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.HallBean;
import com.code.family.tree.bean.HallBeanIndexResp;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.EventRefreshMyHall;
import com.code.family.tree.hall.AddHallActivity;
import com.code.family.tree.hall.HallIndexAdapter;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.widget.MyListView;
import com.tools.code.utils.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexHallList2Fragment extends CommonFragmentOa{
    @BindView(R.id.xlv_root)
    MyListView mXlvRoot;

    private HallIndexAdapter adapter;
    public static final String HALL_IS_MINE="hall_is_mine";
    public static final String HALL_SURNAME="hall_surname";
    public static final String INDEX_HALL_LIST_PAGE_INDEX = "index_hall_list_page_index";
    public static final String FROM_WHICH_PAGE="from_which_page";
    private boolean isMine;
    private String surname;
    /**
     * Stays 0 unless set elsewhere; only the value 1 changes what onListItemClick does.
     */
    private int fromWhichPage=0;//1-表示从我的祠堂 2-表示主页 自己的祠堂

    /**
     * Starts empty so an adapter can be bound before the first response arrives; each load
     * replaces it rather than adding to it.
     */
    private List<HallBean> datas=new ArrayList<>();// 列表的数据

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is looked up explicitly after the base class has set up the layout.
        mXlvRoot = getViewById(R.id.xlv_root);

        adapter = new HallIndexAdapter(getContext(), datas);

        mXlvRoot.setAdapter(adapter);

        loadFirstPage();
    }

    private void loadFirstPage() {
        // GET-style call with a null body; the false and 2 arguments are passed straight through
        // to the base loadData.
        loadData(UrlConfig.getInstances().api_get_index_hall_list(), null, false, 2,
                new RequestSuccessLinstener() {
                    @Override
                    public void onSuccess(String result) {
                        HallBeanIndexResp resp=JSON.parseObject(result,HallBeanIndexResp.class);
                        // The rows are replaced wholesale, and a new adapter is built because the
                        // old one still holds the previous list.
                        datas=resp.getData().getRows();
                        adapter = new HallIndexAdapter(getContext(), datas);

                        mXlvRoot.setAdapter(adapter);
                        // Sets the list's height from its measured rows so every row shows instead
                        // of the list scrolling on its own.
                        ListViewUtils.setListViewHeightBasedOnChildren(mXlvRoot);
                    }
                });
    }

    /**
     * With fromWhichPage 1 it opens AddHallActivity in edit mode (page_type 1) and passes the
     * item's toString as page_data; otherwise it only fills a bundle title for positions 1 and 2.
     */
    protected void onListItemClick(HallBean item, int pos) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if(fromWhichPage==1){// 从我的祠堂进来
            Intent intent=new Intent(getContext(), AddHallActivity.class);
            intent.putExtra("page_type",1);//修改祠堂
            intent.putExtra("page_data", item.toString());
            startActivity(intent);
            return;
        }
        Bundle bundle = new Bundle();
        // Position 1 and position 2 each get their own title; any other position leaves the bundle
        // empty.
        if(pos==1){
            bundle.putString("title","炎黄祠堂");
        }else  if(pos==2){
            bundle.putString("title","本姓默认祠堂");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRefreshMyHall event){
        // Runs on the main thread, so the reload's adapter swap happens on the UI thread.
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initCustomView() {
    }

    /**
     * The index is stored in the fragment's arguments so it survives the fragment being recreated.
     */
    public static IndexHallList2Fragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(INDEX_HALL_LIST_PAGE_INDEX, index);
        IndexHallList2Fragment fragment = new IndexHallList2Fragment();
        fragment.setArguments(args);
        return fragment;
    }
}
