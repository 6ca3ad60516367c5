/*
 * Checks that a SimpleBaseAdapter subclass inflates the layout from getItemResource and fills each
 * row through getItemView. It also checks that an attached ListView shows the new data after
 * replaceAll and after a following addAll. Rows are read back as text through
 * CommonBaseAdapterTest.rows.
 */
package com.tools.code.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelin.appdevcore.common.CommonBaseAdapterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Order rows bound through SimpleBaseAdapter.getItemView, as MyTushuSimpleAdapter does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleBaseAdapterTest {

    /**
     * Uses the platform's simple_list_item_1 layout, whose TextView text1 receives each order id
     * with a fixed label before it.
     */
    static class OrderAdapter extends SimpleBaseAdapter<String> {
        OrderAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            // The cast relies on convertView being the inflated item layout by the time
            // getItemView runs.
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText("订单号：" + getItem(position));
            return convertView;
        }
    }

    @Test
    public void bindsOrderRowsAndFollowsReplaceAdd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView lv = new ListView(activity);
        activity.setContentView(lv);
        // Starts from an empty list, so all rows come from replaceAll.
        OrderAdapter adapter = new OrderAdapter(activity, new ArrayList<String>());
        lv.setAdapter(adapter);
        adapter.replaceAll(Arrays.asList("A1", "A2"));
        assertEquals(Arrays.asList("订单号：A1", "订单号：A2"), CommonBaseAdapterTest.rows(lv));
        // addAll appends rather than replaces: the count grows from 2 to 3, and A3 follows A1 and
        // A2.
        adapter.addAll(Arrays.asList("A3"));
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList("订单号：A1", "订单号：A2", "订单号：A3"), CommonBaseAdapterTest.rows(lv));
    }
}
