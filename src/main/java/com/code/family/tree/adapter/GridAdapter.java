/*
 * Supplies a grid of menu entries, each drawn as a text label with an icon above it, and picks the
 * icon from the entry's id. setList must run before the grid asks for rows. It supplies both the
 * list read by getCount and getView, and the inflater used to build rows.
 */
package com.code.family.tree.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.bean.FunMenu;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FunMenu> list;
    private Context context;

    public GridAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<FunMenu> list) {
        this.list = list;

        // The inflater is fetched here, not in the constructor, so this call is what makes getView
        // able to inflate rows.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes if the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder = null;
        // A passed-in view is reused only if its id is grid_itemRL, the check that it carries a
        // GridHolder tag. Otherwise a new row and holder are made.
        if (convertView != null && convertView.getId() == R.id.grid_itemRL) {
            holder = (GridHolder) convertView.getTag();
        } else {
            // Inflating with a null parent means layout params declared on the row's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.grid_row, null);
            holder = new GridHolder();

            holder.tvAppName = (TextView) convertView.findViewById(R.id.tvMenuTitle);

            convertView.setTag(holder);
        }

        FunMenu index = list.get(position);

        // A null entry skips binding, so a reused row keeps the previous entry's text and icon.
        if (index != null) {
            holder.tvAppName.setText(index.getName());
            Drawable drawable = null;
            // Icon chosen by menu id
            String typeId = String.valueOf(index.getId());
            // The id is switched on as a string. Ids 2 and 5 share one icon, and 4, 6 and every
            // other id share another. For example, id 3 gets intro_icon_c and id 9 gets
            // intro_icon_e.
            switch(typeId){
                case "1":
                    drawable = context.getResources().getDrawable(R.mipmap.intro_icon_a);
                    break;
                case "2":
                    drawable = context.getResources().getDrawable(R.mipmap.intro_icon_b);
                    break;
                case "3":
                    drawable = context.getResources().getDrawable(R.mipmap.intro_icon_c);
                    break;
                case "4":
                    drawable = context.getResources().getDrawable(R.mipmap.intro_icon_e);
                    break;
                case "5":
                    drawable = context.getResources().getDrawable(R.mipmap.intro_icon_b);
                    break;
                case "6":
                    drawable = context.getResources().getDrawable(R.mipmap.intro_icon_e);
                    break;
                default:
                    drawable = context.getResources().getDrawable(R.mipmap.intro_icon_e);
                    break;
            }
            // Placing the drawable in the top slot draws the icon above the label.
            holder.tvAppName.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
                null, null);


        }


        return convertView;
    }

    private class GridHolder {
        TextView tvAppName;
    }
}
