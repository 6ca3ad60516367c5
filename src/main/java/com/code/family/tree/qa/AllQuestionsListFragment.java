/*
 * Shows a paged list of questions from the question-list endpoint, filtered by the title typed in
 * the search box and an optional surname. The fragment hides the inherited search root and radio
 * group, then wires the keyboard search action and a three-choice spinner. Each of these sets or
 * clears currentSurname or reads the search box before calling loadFirstPage, which builds its
 * request from getUrl. The surname picker and the add-question screen both report back through
 * onActivityResult under one request code, and an EventUpdateQa event on the main thread also
 * reloads from the first page.
 */
package com.code.family.tree.qa;

import android.app.Activity;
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

import com.code.family.tree.R;
import com.code.family.tree.bean.req.ReqGetMsg;
import com.code.family.tree.comm.CommonListViewFragment;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.eventbean.EventRightAdd;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.google.gson.Gson;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllQuestionsListFragment extends CommonListViewFragment<QuestionsResp.DataBean.RowsBean> {

    public static final String ARGS_SLUG = "args_slug";
    private boolean buyGongpin = false;
    private Spinner sp_filter_type;
    /**
     * Spinner labels whose positions drive the listener: 0 lists every surname, 1 lists the user's
     * own surname, and 2 opens a surname picker.
     */
    private String[] filterTypes = {"所有姓氏", "我的姓氏", "其他姓氏",};
    /**
     * An empty or null value means no surname filter, because getUrl only appends the surname when
     * it is not blank.
     */
    private String currentSurname;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_search_root.setVisibility(View.GONE);
        rg_sel.setVisibility(View.GONE);
        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance or given arguments in some other way.
        buyGongpin = getArguments().getBoolean("buyGongpin", false);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.closeKeybordWhenOpen(getActivity());
                    DebugUtil.debug("点击了搜索");
                    loadFirstPage();
                    return true;
                }
                return false;
            }
        });
        initCustomView();
    }

    private void initCustomView() {
        sp_filter_type = getViewById(R.id.sp_filter_type);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spanner_hall, filterTypes);
        sp_filter_type.setAdapter(arrayAdapter);
        sp_filter_type.setOnItemSelectedListener(getSelectedListener());
    }

    private AdapterView.OnItemSelectedListener getSelectedListener() {
        // Runs once, when the listener is built, not on each selection.
        reGetCurrentUserInfoCache();
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                DebugUtil.debug("选择的是：" + filterTypes[position]);
                // Any choice, even "all surnames", is refused with a toast unless the user has a
                // positive member id and a non-blank surname.
                if (currentUserInfo.getMemberId()<=0||
                        StringUtils.isBlank(currentUserInfo.getSurname())) {
                    ViewUtil.showToast(getContext(), "请先完善您的个人信息，包含姓氏！");
                    return;
                }
                if (position == -1) {
                    currentSurname="";
                    loadFirstPage();
                    return;
                }
               if (position==0){
                   // 所有姓氏
                   currentSurname="";
                   loadFirstPage();
               }else if (position==1){
                   // 我的姓氏
                   String surname = currentUserInfo.getSurname();
                   if (StringUtils.isBlank(surname)) {
                       ViewUtil.showToast(getContext(), "请先完善用户信息！");
                       return;
                   }
                   currentSurname=surname;
                   loadFirstPage();
               }else if (position==2){
                   // 其他的姓氏
                   Intent intent=new Intent(getContext(), FTXSWHListActivity.class);
                   intent.putExtra("page_type",1);
                   intent.putExtra("page_type_title","选择姓氏");
                   startActivityForResult(intent,REQ_CODE);
               }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    @Override
    protected String getUrl(int pageIndex, boolean isRefresh) {

        String url = UrlConfig.getInstances().api_get_question_list();
         int pageSize = 20;
        String searchStr = et_search.getText().toString();
        // On refresh, the stored requestPageIndex replaces the given index, and the page size
        // grows to cover every row already loaded. For example, 45 loaded rows give pageSize=45 so
        // one request returns them all, while 12 rows leave it at 20.
        if (isRefresh) {
            pageIndex   = this.requestPageIndex;
            int dataS=datas.size();
            if (dataS>=pageSize){
                pageSize=dataS;
            }
        }

        String urlStart=url + "?pageSize=" + pageSize + "&pageNum=" + pageIndex;

        // Title and surname filters are added as extra query parameters after the paging ones, so
        // both can apply at once.
        if (StringUtils.isNotBlank(searchStr)){
            urlStart+="&title="+Uri.encode(searchStr);
        }

         if (StringUtils.isNotBlank(currentSurname)){
             urlStart+="&surname="+currentSurname;
         }

        return urlStart;
    }

    @Override
    protected String getParments(int pageIndex, boolean isRefresh) {
        ReqGetMsg reqGetMsg=new ReqGetMsg();
        return reqGetMsg.toString();
    }

    @Override
    protected CommonBaseAdapter<QuestionsResp.DataBean.RowsBean> newAdapter() {
        return new QuestionListAdapter(getContext(),datas,null);
    }

    @Override
    protected List<QuestionsResp.DataBean.RowsBean> ProcessData(String jsonStr) {
        QuestionsResp  resp = new Gson().fromJson(jsonStr, QuestionsResp.class);
        // Expects a non-null data object in the response; the returned rows become the next page
        // for the base class.
        return resp.getData().getRows();
    }

    @Override
    protected boolean lsLast(String jsonStr) {
        // Returns the inherited isLastPage flag without reading jsonStr.
        return isLastPage;
    }

    @Override
    protected void onListItemClick ( QuestionsResp.DataBean.RowsBean bean, int position){
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent=new Intent(getContext(),QADetailActivity.class);
        // The detail screen receives the row as its toString form under the "data" extra.
        intent.putExtra("data",bean.toString());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventUpdateQa updateQa) {
        loadFirstPage();
    }

    public static AllQuestionsListFragment newInstance(String slug,boolean buyGongpin) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_SLUG, slug);
        bundle.putBoolean("buyGongpin", buyGongpin);
        AllQuestionsListFragment mf = new AllQuestionsListFragment();
        mf.setArguments(bundle);
        return mf;
    }


    @Override
    protected void menuClick(EventRightAdd event) {
        String tag=event.getTag();
        // Only menu clicks tagged with the qa_title string open the add-question screen; clicks
        // with any other tag are logged and ignored.
        if (!getString(R.string.qa_title).equals(tag)){
            DebugUtil.debug("不关心的数据！");
            return;
        }
        Intent intent=new Intent(getContext(), AddQuestionActivity.class);
        startActivityForResult(intent,REQ_CODE);
    }
    /**
     * One request code serves both the add-question screen and the surname picker;
     * onActivityResult tells them apart by result code.
     */
    public  final   int REQ_CODE=110;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK reloads with the current filters unchanged. Result code 2 must carry a
        // SurnameCulture in the "data" extra, whose surname becomes the new filter before the
        // reload.
        if (requestCode==REQ_CODE&&resultCode==Activity.RESULT_OK){
            loadFirstPage();
        }
        if (requestCode==REQ_CODE&&resultCode==2){
            SurnameCulture  sc= (SurnameCulture) data.getSerializableExtra("data");
           currentSurname =sc.getSurname();
            loadFirstPage();
        }
    }

    @Override
    protected int customLayoutResId() {
        // This layout has to contain sp_filter_type, which initCustomView looks up by id.
        return R.layout.fragment_listview_qa;
    }
}
