/*
 * Shows a paged list of halls fetched from the hall API and lets the user filter it. The fields
 * surname and isMine are the shared filter state: the spinner listener, the event handlers and
 * onActivityResult change them and then call loadFirstPage, and getUrl reads them (plus the search
 * text) to build each request URL. Every path that loads first checks that the cached user has a
 * positive member id and a non-blank surname. When FROM_WHICH_PAGE is 1, the spinner and top menu
 * are hidden, the list loads at once, and item clicks open AddHallActivity; otherwise clicks open
 * HallDetailFragment.
 */
package com.code.family.tree.hall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.activity.UserInfoSettingActivity;
import com.code.family.tree.bean.HallBean;
import com.code.family.tree.bean.req.ReqGetMsg;
import com.code.family.tree.bean.resp.RespHallList;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.eventbean.EventRefreshMyHall;
import com.code.family.tree.eventbean.EventRefreshUserInfo;
import com.code.family.tree.eventbean.EventRightAdd;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallListFragment extends CommonListViewFragment<HallBean> {

    /**
     * Hall surname filter; blank means getUrl adds no surname parameter.
     */
    private String surname;
    /**
     * Sent to the server as isSelectMyHall.
     */
    private boolean isMine;
    public static final String HALL_SURNAME = "hall_surname";
    public static final String FROM_WHICH_PAGE = "from_which_page";
    public static final String HALL_IS_MINE = "hall_is_mine";
    private boolean isFirstEntry = true;
    /**
     * Only the value 1 changes behaviour; newInstance never sets this argument, so Bundle.getInt
     * returns 0 there.
     */
    private int fromWhichPage = 0;
    /**
     * Spinner positions map to filterTypes: 0 = the user's own surname, 1 = the user's halls, 2 =
     * open the surname picker.
     */
    private Spinner sp_filter_type;
    //本姓氏 我的祠堂 其他姓氏
    private String[] filterTypes = new String[]{"本姓氏",
            "我的祠堂",
         "其他姓氏"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNoDataPage = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_search_root.setVisibility(View.GONE);
        rg_sel.setVisibility(View.GONE);

        // getArguments() must be non-null here, so the fragment has to be created with arguments,
        // as newInstance does.
        surname = getArguments().getString(HALL_SURNAME);
        fromWhichPage = getArguments().getInt(FROM_WHICH_PAGE);
        // This branch only logs, so surname stays blank.
        if (StringUtils.isBlank(surname) && currentUserInfo != null && StringUtils.isNotBlank(currentUserInfo.getUserName())) {
            DebugUtil.debug("使用系统默认用户名：" + currentUserInfo.getUserName());

        }
        isMine = getArguments().getBoolean(HALL_IS_MINE);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 按下的是搜索键
                    KeyBoardUtils.closeKeybordWhenOpen(getActivity());
                    // The search key is consumed but no load happens while the profile lacks a
                    // member id or surname.
                    if (!(currentUserInfo.getMemberId() > 0) || StringUtils.isBlank(currentUserInfo.getSurname())) {
                        return true;
                    }
                    loadFirstPage();
                    return true;
                }
                return false;
            }
        });
        initCustomView();

        if (fromWhichPage == 1) {
            sp_filter_type.setVisibility(View.GONE);
        } else {
            sp_filter_type.setVisibility(View.VISIBLE);
        }
        // In mode 1 the list loads immediately; in other modes the first load comes from the
        // spinner listener, which Android calls for the initial selection.
        if (fromWhichPage == 1) {
            getViewById(R.id.ll_top_menu).setVisibility(View.GONE);
            if (!(currentUserInfo.getMemberId() > 0) || StringUtils.isBlank(currentUserInfo.getSurname())) {
                // 去修改个人信息
                ViewUtil.showToast(getContext(), "请先完善您的个人信息，包含姓氏！");
                Intent intent = new Intent(getActivity(), UserInfoSettingActivity.class);
                startActivity(intent);
                return;
            }
            loadFirstPage();
        } else {
            getViewById(R.id.ll_top_menu).setVisibility(View.VISIBLE);
        }
        // In mode 1 an incomplete profile has already returned above, so in practice this check
        // only sends mode-0 users to complete their profile.
        if (!(currentUserInfo.getMemberId() > 0) || StringUtils.isBlank(currentUserInfo.getSurname())) {
            // 去修改个人信息
            ViewUtil.showToast(getContext(), "请先完善您的个人信息，包含姓氏！");
            Intent intent = new Intent(getActivity(), UserInfoSettingActivity.class);
            startActivity(intent);
            return;
        }
    }

    private void initCustomView() {
        sp_filter_type = getViewById(R.id.sp_filter_type);
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.item_spanner_hall, filterTypes);
        sp_filter_type.setAdapter(adapter);
        sp_filter_type.setOnItemSelectedListener(getSelectedListener());
    }

    /**
     * Refreshes currentUserInfo before the listener is built; the listener reads it at each
     * selection.
     */
    private AdapterView.OnItemSelectedListener getSelectedListener () {
        reGetCurrentUserInfoCache();
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selections that arrive too quickly after the previous one are dropped.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                DebugUtil.debug("选择的是：" + filterTypes[i]);
                {
                    if (!(currentUserInfo.getMemberId() > 0) || StringUtils.isBlank(currentUserInfo.getSurname())) {
                        // 去修改个人信息
                        ViewUtil.showToast(getContext(), "请先完善您的个人信息，包含姓氏！");
                        return;
                    }
                    if(i == -1){
                        surname = "";
                        isMine = false;
                        loadFirstPage();
                    } else if (i == 0) {
                        String loginSurname = currentUserInfo.getSurname();
                        if (StringUtils.isBlank(loginSurname)) {
                            ViewUtil.showToast(getContext(), "请先完善用户信息！");
                        } else {
                            surname = loginSurname;
                        }
                        isMine = false;
                        loadFirstPage();

                    } else if (i == 1) {
                        surname = "";
                        isMine = true;
                        loadFirstPage();
                    } else if (i == 2) {
                        Intent intent = new Intent(getContext(), FTXSWHListActivity.class);
                        intent.putExtra("page_type", 1);
                        intent.putExtra("page_type_title", "选择姓氏");
                        startActivityForResult(intent, 110);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    /**
     * 拼接祠堂列表的请求地址
     *
     * @return
     */
    @Override
    protected String getUrl(int requestPageNum, boolean isRefresh) {
        // Example: page 1, no search text, surname X, isMine false gives
        // "...?pageSize=20&pageNum=1&isSelectMyHall=false&surname=X". Only the search text is
        // URL-encoded.
        String url = UrlConfig.getInstances().api_get_hall();
        int requestPageSize = 20;
        String searchCode = et_search.getText().toString();

        // A refresh reloads everything shown in one request, starting at requestPageIndex. With 45
        // rows loaded it asks for pageSize=45; with 12 rows it still asks for 20.
        if (isRefresh) {
            requestPageNum = this.requestPageIndex;
            requestPageSize = datas.size() >= 20 ? datas.size() : 20;
        }
        url += "?pageSize=" + requestPageSize + "&" + "pageNum=" + requestPageNum + "&isSelectMyHall=" + isMine;
        if (StringUtils.isNotBlank(surname)) {
            url += "&surname=" + surname;
        }
        if (StringUtils.isNotBlank(searchCode)) {
            url += "&name=" + Uri.encode(searchCode);
        }
        return url;
    }

    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        // The body is an empty ReqGetMsg; all filters travel in the URL.
        ReqGetMsg req = new ReqGetMsg();
        return req.toString();
    }

    @Override
    protected CommonBaseAdapter<HallBean> newAdapter() {
        return new HallAdapter(getContext(), datas);
    }

    @Override
    protected List<HallBean> ProcessData(String json) {
        // Takes the rows list from the data object; a response without data makes getData() return
        // null and this line throws.
        RespHallList resp = JSON.parseObject(json, RespHallList.class);
        return resp.getData().getRows();
    }

    @Override
    protected boolean lsLast(String json) {
        // Ignores the JSON and returns the base class's isLastPage flag.
        return isLastPage;
    }

    @Override
    protected void onListItemClick(HallBean item, int position) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (item == null) {
            ViewUtil.showToast(getContext(), "系统异常！");
            return;
        }

        // In mode 1 a click opens AddHallActivity with page_type 1 and the item's toString() text
        // as page_data.
        if (fromWhichPage == 1) {
            // 跳转到AddHallActivity
            Intent intent = new Intent(getContext(), AddHallActivity.class);
            intent.putExtra("page_type", 1);
            intent.putExtra("page_data", item.toString());
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            // Rows at positions 1 and 2 get fallback titles when their name is blank; other rows
            // use the name as is.
            if (position == 1) {
                bundle.putString("title",  StringUtils.isBlank(item.getName())?"炎黄祠堂":item.getName());

            } else if (position == 2) {
                bundle.putString("title",  StringUtils.isBlank(item.getName())?"本姓默认祠堂":item.getName());
            } else{
                bundle.putString("title",  item.getName());
            }
            // 跳转到祠堂详情页
            bundle.putString("data", JSON.toJSONString(item));
            // The list position is passed on as hall_type.
            bundle.putInt("hall_type", position);
            bundle.putBoolean("show_toolbar", false);
            CommonActivityWithFragment.launch(getContext(), HallDetailFragment.class, bundle, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int customLayoutResId() {
        return R.layout.fragment_listview_hall;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRefreshMyHall event) {
        loadFirstPage();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRefreshUserInfo event) {
        // After a successful profile update, adopts the user's new surname and re-attaches the
        // listener, which re-reads the cached user. isMine is left unchanged.
        if (EventRefreshUserInfo.State.REFRESH_SUCCESSED == event.getState()) {
            surname = currentUserInfo.getSurname();
            sp_filter_type.setOnItemSelectedListener(null);
            sp_filter_type.setOnItemSelectedListener(getSelectedListener());
            loadFirstPage();
        }

    }


    /**
     * A blank surname is left out, so getString returns null later; FROM_WHICH_PAGE is not set, so
     * the fragment runs in mode 0.
     */
    public static HallListFragment newInstance(String surname, boolean isMy) {
        Bundle args = new Bundle();
        if (StringUtils.isNotBlank(surname)) {
            args.putString(HALL_SURNAME, surname);
        }
        args.putBoolean(HALL_IS_MINE, isMy);
        HallListFragment fragment = new HallListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void menuClick(EventRightAdd event) {
        String tag = event.getTag();
        // Acts only in mode 1 and only when the menu tag equals the my_hall_list_title string.
        if (fromWhichPage != 1 || !getString(R.string.my_hall_list_title).equals(tag)) {
            DebugUtil.debug("不关心的数据！");
            return;
        }
        // 跳转到AddHallActivity
        Intent intent = new Intent(getContext(), AddHallActivity.class);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 comes from spinner position 2. Result code 2 carries a SurnameCulture
        // under "data", which becomes the surname filter with isMine cleared.
        switch (requestCode) {
            case 110:
                // 选择的姓氏
                if (resultCode == 2) {
                    {
                        SurnameCulture surnameC = (SurnameCulture) data.getSerializableExtra("data");
                        surname = surnameC.getSurname();
                        isMine = false;
                        loadFirstPage();
                    }
                }
                break;
        }

    }
}
