/*
 * Shows a question's answers in an ExpandableListView as groups with no children, so each answer
 * is one row that never expands. Each group view is inflated from item_comment and filled with the
 * answer's nickname, time and text. The list passed to the constructor is stored as given and read
 * on every call.
 */
package com.code.family.tree.qa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.code.family.tree.R;

import java.util.List;

/**
 * 问题详情中的回答列表：每条回答是一组，回答暂无下级回复
 */
public class AnswerExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<RespAnswer.DataBean> answerList;

    public AnswerExpandAdapter(Context context, List<RespAnswer.DataBean> answerList) {
        this.context = context;
        this.answerList = answerList;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no answers and gives zero rows.
        return answerList == null ? 0 : answerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has zero children, so the list view has no child rows to request.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return answerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions and hasStableIds is false, so the list view does not rely on ids
        // to keep rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused and a new one is inflated only when none is offered. All
            // three text fields are set below, so no stale text remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        }
        RespAnswer.DataBean answer = answerList.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(answer.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(answer.getAnswerTime());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(answer.getContent());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
