/*
 * Lists the user's Gongpin items from the my-gongpin endpoint, parsed with fastjson, and drops any
 * item whose quantity is zero or below. The fragment either only displays the list or, when its
 * arguments carry pageType 2, acts as a picker. In picker mode, tapping an item posts an
 * EventChoiceGongpin with that item on the default EventBus and finishes the host activity.
 * getUrl, getParments, ProcessData, newAdapter and lsLast plug into the inherited
 * CommonListViewFragment flow. The first page loads only after the arguments have been read and
 * the listeners set.
 */
package com.code.family.tree.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.req.ReqGetMsg;
import com.code.family.tree.bean.req.ReqReadedMsg;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.eventbean.EventChoiceGongpin;
import com.code.family.tree.hall.Gongpin;
import com.code.family.tree.hall.GongpinAdapter;
import com.code.family.tree.hall.RespMyGongpinList;
import com.code.family.tree.http.UrlConfig;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyGongpinFragment extends CommonListViewFragment<Gongpin> {

    /**
     * Slug read from ARGS_SLUG when the view is created.
     */
    private String mSlug;

    /**
     * 1 means display only and is the default; 2 turns item taps into a selection that closes the
     * screen.
     */
    private int pageType = 1;

    public final static String ARGS_SLUG = "args_slug";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_search_root.setVisibility(View.GONE);

        // Arguments must have been set, as newInstance does; otherwise getArguments() returns null
        // and these reads throw.
        mSlug = getArguments().getString(ARGS_SLUG);
        // newInstance stores only the slug, so a caller that wants picker mode must put an int
        // "pageType" into the arguments itself.
        pageType = getArguments().getInt("pageType", 1);

        //键盘判断事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, after the keyboard is closed and the tap
                // logged. Other actions return false, so the EditText handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.closeKeybordWhenOpen(getActivity());
                    DebugUtil.debug("点击了搜索");
                    return true;
                }
                return false;
            }
        });

        rg_sel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Maps rb1 to 0, rb2 to 1 and any other id to -2. The value is only logged and
                // does not change the list.
                int sel = -2;
                switch (id) {
                    case R.id.rb1:
                        sel = 0;
                        break;
                    case R.id.rb2:
                        sel = 1;
                        break;
                    default:
                        break;
                }
                DebugUtil.debug("当前选中的是：" + sel);
            }
        });

        loadFirstPage();
    }



    @Override
    protected String getUrl(int pageIndex, boolean isRefresh) {
        String url = UrlConfig.getInstances().api_get_my_gongpin_list();
        int page = 0;

            page = this.requestPageIndex;


        String searchStr = et_search.getText().toString ();
        int pageSize = 20;
        if (isRefresh) {
            page = this.requestPageIndex;
            pageSize = datas.size();
            if (pageSize < 20) {
                pageSize = 20;
            }
        }

        // The request goes out to the bare endpoint with no paging query string.
        return url;
    }



    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        int page = this.requestPageIndex;

        ReqGetMsg reqGetMsg = new ReqGetMsg();
        int pageSize = 0;
        pageSize = datas.size();

        return reqGetMsg.toString();
    }

    @Override
    protected CommonBaseAdapter<Gongpin> newAdapter() {
        return new GongpinAdapter(getContext(), datas);
    }

    @Override
    protected List<Gongpin> ProcessData(String respData) {
        RespMyGongpinList raw = JSON.parseObject(respData, RespMyGongpinList.class);

        // Filtering example: quantities 3, 0, -1, 2 keep only the items with 3 and 2, in their
        // original order. An empty or null list is returned as it came.
        List<Gongpin> backData = raw.getData();

        if (backData != null && backData.size() > 0) {
            List<Gongpin> newd = new ArrayList<>();
            for (Gongpin a : backData) {
                if(a.getQuantity() <= 0) {
                    //0的不返回
                } else {
                    newd.add(a);
                }
            }
            return newd;
        } else {
            return raw.getData();
        }
    }

    @Override
    protected boolean lsLast(String respData) {
        return isLastPage;
    }

    @Override
    protected void onListItemClick(Gongpin g, int position) {
        if (pageType == 2) {

            // A zero-quantity item shows a toast telling the user to buy it in the shop, and the
            // screen stays open.
            if (g.getQuantity() == 0) {
                ViewUtil.showToast(getContext(), "您还没有这个物品，请去商城购买！");
                return;
            }

            //选择公品
            EventChoiceGongpin event = new EventChoiceGongpin(g);
            // Posts the chosen item to subscribers of the default EventBus, then finishes the host
            // activity.
            EventBus.getDefault().post(event);
            getActivity().finish();

        } else {
            DebugUtil.debug("只查看，不响应事件");
        }
    }

    private void doReadMsg(String mid) {
        // Marks the message with this id as read, then reloads the list from its first page once
        // the server answers successfully.
        ReqReadedMsg req = new ReqReadedMsg(mid);
        String url = UrlConfig.getInstances().API_READMESSAGE();

        loadData(url, req.toString(), false, new CommonFragmentOa.RequestSuccessLinstener() {
            @Override
            public void onSuccess(String respData) {
                loadFirstPage();
            }
        });
    }


    /**
     * Only the slug is stored, so the fragment opens in display-only mode unless pageType is added
     * to its arguments.
     */
    public static MyGongpinFragment newInstance(String slug) {
        Bundle args = new Bundle();
        args.putString(ARGS_SLUG, slug);
        MyGongpinFragment fragment = new MyGongpinFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
