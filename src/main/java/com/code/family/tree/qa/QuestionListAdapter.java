/*
 * Renders each QuestionsResp row with the item_question_list layout, filling title, name, time and
 * content in convert.
 */
package com.code.family.tree.qa;

import android.content.Context;
import android.os.Handler;

import com.code.family.tree.R;
import com.evmelin.appdevcore.common.CommonBaseAdapter;
import com.evmelin.appdevcore.common.ViewHolder;

import java.util.List;

/**
 * 问题列表Adapter
 */
public class QuestionListAdapter extends CommonBaseAdapter<QuestionsResp.DataBean.RowsBean> {

    public QuestionListAdapter(Context context, List<QuestionsResp.DataBean.RowsBean> datas, Handler handler) {
        super(context, datas);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.item_question_list;
    }

    @Override
    public void convert(ViewHolder holder, QuestionsResp.DataBean.RowsBean item) {
        holder.setText(R.id.tv_title, item.getTitle());
        // Surname and nickname are joined with no separator into one name line.
        holder.setText(R.id.tv_name, item.getSurname() + item.getNickName());
        holder.setText(R.id.tv_time, item.getQuestionTime());
        holder.setText(R.id.tv_content, item.getContent());
    }
}
