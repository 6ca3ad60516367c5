/*
 * Binds a list of surnames through a small CommonBaseAdapter subclass and checks the laid-out rows
 * after each change to the data. rows forces a measure and layout so the ListView creates child
 * views from the adapter's current contents, and their texts are read back.
 */
package com.evmelin.appdevcore.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows of a ListView bound through CommonBaseAdapter.convert and ViewHolder, as the app's list adapters do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonBaseAdapterTest {

    /**
     * Supplies the row layout and fills text1 with a prefix plus the item, so each row reads back
     * as 姓氏： followed by the surname.
     */
    static class NameAdapter extends CommonBaseAdapter<String> {
        NameAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getResLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(ViewHolder holder, String item) {
            holder.setText(android.R.id.text1, "姓氏：" + item);
        }
    }

    public static List<String> rows(ListView lv) {
        // A ListView creates child rows only during layout, so it is measured and laid out at 480
        // by 2000 pixels first, which is tall enough for every row here.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        // Reads only the rows the layout created, one per child view.
        for (int i = 0; i < lv.getChildCount(); i++) {
            texts.add(((TextView) lv.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    @Test
    public void bindsRowsAndFollowsReplaceAddRemove() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView lv = new ListView(activity);
        activity.setContentView(lv);
        NameAdapter adapter = new NameAdapter(activity, new ArrayList<>(Arrays.asList("张", "王")));
        lv.setAdapter(adapter);
        assertEquals(Arrays.asList("姓氏：张", "姓氏：王"), rows(lv));

        View first = lv.getChildAt(0);
        // Replacing two items with one leaves one row, and the first row view is reused for the
        // new item rather than inflated again.
        adapter.replaceAll(Arrays.asList("李"));
        assertEquals(Arrays.asList("姓氏：李"), rows(lv));
        assertSame("row view is reused", first, lv.getChildAt(0));

        // addAll appends after the existing items, so the new surname is item 1.
        adapter.addAll(Arrays.asList("赵"));
        assertEquals(Arrays.asList("姓氏：李", "姓氏：赵"), rows(lv));
        assertEquals("赵", adapter.getItem(1));

        // Once the data is emptied, the next layout leaves no child rows.
        adapter.removeAll();
        assertEquals(0, rows(lv).size());
    }
}
