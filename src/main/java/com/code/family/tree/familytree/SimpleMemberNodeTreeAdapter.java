/*
 * Renders each tree node as a list row: the inherited adapter passes in the node and a possibly
 * recycled row, and getConvertView inflates or reuses that row, caches its subviews in a
 * ViewHolder tag, then fills the icon and label from the node.
 */
package com.code.family.tree.familytree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.widget.treelistview.Node;
import com.code.family.tree.widget.treelistview.TreeListViewAdapter;

import java.util.List;

public class SimpleMemberNodeTreeAdapter<T> extends TreeListViewAdapter<T> {
    public SimpleMemberNodeTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent)
    {
        // A holder is built only when a row is inflated; recycled rows carry theirs as the tag, so
        // the findViewById lookups run once per row view.
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_ft_member_nodetree, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_localtion);
            viewHolder.number= (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon of -1 means the node has no image; INVISIBLE still keeps the icon's space in the
        // row.
        if (node.getIcon() == -1)
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else
        {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        // Set on every call, because a recycled row still shows its previous node's name.
        viewHolder.label.setText(node.getName());
        return convertView;
    }

    private final class ViewHolder
    {
        ImageView icon;
        TextView label;
        TextView number;
    }
}
