/*
 * Hosts a fragment class chosen by the caller beneath a shared header bar. The static launch
 * overloads put the fragment class under clas, together with the caller's extras, into an Intent.
 * The overloads that take flags first write them into that same Bundle, so the caller's Bundle is
 * changed. onCreate reads those flags to set the header's right-hand control and colour, and a tap
 * on the header control broadcasts the title text over EventBus.
 */
package com.code.family.tree.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.code.family.tree.R;
import com.code.family.tree.comm.activity.AppBase4OaActivity;
import com.code.family.tree.eventbean.EventRightAdd;
import com.code.family.tree.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class CommonActivityWithFragment extends AppBase4OaActivity  {

    public static void launch(Context from, Class fragment, Bundle data) {
        Intent intent = new Intent(from, CommonActivityWithFragment.class);
        intent.putExtra("clas", fragment);
        // putExtras copies every key of data alongside clas, so a key named clas inside data would
        // replace the fragment class.
        intent.putExtras(data);
        from.startActivity(intent);
    }

    public static void launch(Activity from, Class fragment, Bundle data, int requestCode) {
        Intent intent = new Intent(from, CommonActivityWithFragment.class);
        intent.putExtra("clas", fragment);
        intent.putExtras(data);
        // The caller receives the outcome in its onActivityResult under requestCode.
        from.startActivityForResult(intent, requestCode);
    }
    public static void launch(Context from, Class fragment, Bundle data,boolean isShowHallToolBar) {
        data.putBoolean("show_hall_toolbar",isShowHallToolBar);
        launch(from,fragment,data);
    }

    public static void launch(Context from, Class fragment, Bundle data,boolean isShowRight,boolean isShowQuickRight) {
        data.putBoolean("isShowRight",isShowRight);
        data.putBoolean("isShowQuick",isShowQuickRight);
        launch(from,fragment,data);
    }

    @Override
    protected int setContentViewId() {
        return 0;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as false, so a plain launch hides the right control and keeps the
        // default header colour. Extras are present when started through launch, because clas is
        // always added.
        boolean isShowRight = getIntent().getExtras().getBoolean("isShowRight");
        boolean isShowQuickRight = getIntent().getExtras().getBoolean("isShowQuick");
        boolean showHallToolBar = getIntent().getExtras().getBoolean("show_hall_toolbar", false);

        setRightVisiablity(isShowRight);
        setSetImageViewVisiablity(true);

        if (showHallToolBar) {
            mRelativeLayout_headMain.setBackgroundColor(getResources().getColor(R.color.ft_main_citang_title));
        }
        // The header control always shows the add icon and text, whatever flags were passed.
        setHeadSettingImage(R.drawable.add);
        setSetTextViewContent("添加");
        setHeadTitleSetClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showPopFilterWindow(isShowQuickRight);
            }
        });
    }
    private void showPopFilterWindow(boolean isShowQuick) {
        // Fast double taps are ignored, so one tap posts one event.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Any EventBus subscriber for EventRightAdd receives the header title text that is
        // currently displayed.
        EventBus.getDefault().post(new EventRightAdd(mTextView_title.getText().toString()));
    }
}
