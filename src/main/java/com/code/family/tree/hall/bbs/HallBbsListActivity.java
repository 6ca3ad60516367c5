/*
 * Screen for a hall's message board. onCreate reads the hall from the intent, wires the list and
 * the send button, then loads the list. Sending posts the message, and on success clears the input
 * and reloads the list, so the adapter shows the server's latest first page. The hall read in
 * onCreate is the shared state, and both requests use its id.
 */
package com.code.family.tree.hall.bbs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.R;
import com.code.family.tree.bean.HallBean;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 祠堂留言板：查看祠堂的留言，发表留言
 */
public class HallBbsListActivity extends CommonRequestDataActivity {

    /**
     * Parsed from the intent's "data" extra. Both requests read its id, so it must be set before
     * either one runs.
     */
    private HallBean currentHall;
    private EditText commentText;
    private HallBbsAdapter adapter;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_hall_bbs_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentHall = JSON.parseObject(getIntent().getStringExtra("data"), HallBean.class);
        // If parsing gives null, the screen shows a toast and closes. The return stops the rest of
        // setup, so no listener or request is created with a null hall.
        if (currentHall == null) {
            ViewUtil.showToast(mContext, "数据传输异常！");
            finish();
            return;
        }
        setTitleMessage("留言");
        ListView lv_bbs = getViewById(R.id.lv_bbs);
        // The tip view shows whenever the adapter is empty, including before the first load
        // finishes.
        lv_bbs.setEmptyView(getViewById(R.id.tv_tip));
        // Starts with an empty list, and getBbsListData fills it.
        adapter = new HallBbsAdapter(mContext, new ArrayList<RespHallBbs.DataBean.RowsBean>());
        lv_bbs.setAdapter(adapter);
        commentText = getViewById(R.id.dialog_comment_et);
        commentText.setHint("请输入您的留言");
        getViewById(R.id.dialog_comment_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces counts as empty and is not
                // sent.
                String comment = commentText.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(HallBbsListActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is closed before the request starts, so it does not cover the toast
                // or the refreshed list.
                KeyBoardUtils.closeKeybordWhenOpen(HallBbsListActivity.this);
                doAddComment(comment);
            }
        });
        getBbsListData();
    }

    //获取留言列表
    private void getBbsListData() {
        // Always asks for page 1 with 20 rows, so the shown list holds at most the first 20 rows
        // the server returns.
        JSONObject page = new JSONObject();
        page.put("pageNum", 1);
        page.put("pageSize", 20);
        // The hall id is appended straight onto the endpoint path, and the page object goes as the
        // request body.
        loadData(UrlConfig.getInstances().api_post_get_comment_page() + currentHall.getId(), page.toJSONString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String jsons) {
                RespHallBbs resp = JSON.parseObject(jsons, RespHallBbs.class);
                // Replaces the whole list rather than appending. A response without a data block
                // passes null to replaceAll.
                adapter.replaceAll(resp.getData() == null ? null : resp.getData().getRows());
            }
        });
    }

    //发表留言
    private void doAddComment(String comment) {
        // The body pairs hallId with the trimmed text from the click handler.
        JSONObject req = new JSONObject();
        req.put("hallId", currentHall.getId());
        req.put("content", comment);
        loadData(UrlConfig.getInstances().api_post_comment_add(), req.toJSONString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String jsons) {
                // Input is cleared only in the success callback. The list is then reloaded, so the
                // new message appears from the server's data rather than being added locally.
                commentText.setText("");
                ViewUtil.showToast(mContext, "留言成功！");
                getBbsListData();
            }
        });
    }

    /**
     * A static nested class, so it holds no reference to the activity. It binds each row into the
     * item_comment layout.
     */
    static class HallBbsAdapter extends CommonBaseAdapter<RespHallBbs.DataBean.RowsBean> {

        HallBbsAdapter(Context context, List<RespHallBbs.DataBean.RowsBean> datas) {
            super(context, datas);
        }

        @Override
        public int getResLayoutId() {
            return R.layout.item_comment;
        }

        @Override
        public void convert(ViewHolder holder, RespHallBbs.DataBean.RowsBean item) {
            // Binds the nickname, creation time and content strings as they come, with no
            // formatting of the time.
            holder.setText(R.id.tv_name, item.getNickName());
            holder.setText(R.id.tv_time, item.getCreateTime());
            holder.setText(R.id.tv_content, item.getContent());
        }
    }
}
