/*
 * Hosts the app's four main tabs and keeps the tab buttons, the title and the current page in
 * step. onCreate builds the tab bar from two parallel arrays, checks app authorisation, prepares
 * the daily ad state, starts the timer service and registers an EventBus subscriber and a
 * broadcast receiver; onDestroy unregisters both. A tap arrives in tabSingleClick, which may
 * refuse the second tab when the cached user has no surname and fall back to the last page shown.
 * Page changes update the title from the tab tag, and onTabChanged checks the matching button.
 * EventNotics events set the message button's badge.
 */
package com.code.family.tree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.code.family.tree.activity.UserInfoSettingActivity;
import com.code.family.tree.bean.UserOa;
import com.code.family.tree.comm.activity.BaseTabActivity;
import com.code.family.tree.eventbean.EventNotics;
import com.code.family.tree.eventbean.EventShowAdTipsDialog;
import com.code.family.tree.hall.HallListFragment;
import com.code.family.tree.service.TimerService;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.widget.viewbadger.RadioBadgeView;
import com.evmelin.app.authcheck.CheckAuthUtil;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabActivity extends BaseTabActivity implements View.OnClickListener, TabHost.OnTabChangeListener {
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	/**
	 * Assigned at the end of onCreate, so it holds the most recently created instance; it stays
	 * null until then.
	 */
	public static MainTabActivity instance;

    /**
     * Tab tags are the string ids turned into decimal text: onTabChanged compares tags with these
     * entries and tabChange parses the current tag back into an id for getString.
     */
    private static String[] mTextviewArray = {
            String.valueOf(R.string.tab_app),
            String.valueOf(R.string.tab_contacts),
            String.valueOf(R.string.tab_msg),
            String.valueOf(R.string.tab_personal)};

    private RadioBadgeView rbtnApp;
    private RadioBadgeView rbtnFamilyTree;
    private RadioBadgeView rbtnMsg;
    private RadioBadgeView rbtnPersonal;


    /**
     * Parallel to mTextviewArray, so index i pairs a fragment with a title; the indices 0 to 3
     * passed to tabChange refer to these positions.
     */
    @SuppressWarnings("unchecked")
    private static Class<?> mTabClassArray[] = {
            TabAppFragment.class,
            HallListFragment.class,
            ShopTabV2Fragment.class,
            TabPersonalFragment.class};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initControls, since findViewById there only finds views once this
        // layout is set.
        setTabBarContentView(R.layout.main_tab);
        initControls();
        evmelinAck();
        initAdTask();
        startService(new Intent(mContext, TimerService.class));
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        registerMessageReceiver();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            getIntent().getExtras();
        }
		instance = this;
    }

    /**
     * 广告功能的初始化
     */
    private void initAdTask() {
        //获得今日已经看广告的数量
        int adToddayTime = CacheSpUtil.getAdTodayTimes(this.mContext);
        // The count read from the cache is mirrored into the application object so other code can
        // read it without going back to storage.
        SystemApplication.getInstance().todayAdsSize = adToddayTime;

        DebugUtil.debug("今日已经看广告：" + adToddayTime + "次");

        // For example, with totalAdsNum 5, a count of 3 sets isRuning to true, while a count of 5
        // or more leaves isRuning unchanged.
        if (adToddayTime >= SystemApplication.getInstance().totalAdsNum) {//已经看完广告
            DebugUtil.debug("今日已经看完全部广告！");

        }else {//需要立即开始广告功能
            SystemApplication.getInstance().isRuning = true;
        }
    }


    private void initControls() {
        setBarBackBtnInvisible();

        rbtnApp = (RadioBadgeView) findViewById(R.id.rbtnApp);
        rbtnFamilyTree = (RadioBadgeView) findViewById(R.id.rbtnContacts);
        rbtnMsg = (RadioBadgeView) findViewById(R.id.rbtnMsg);
        rbtnPersonal = (RadioBadgeView) findViewById(R.id.rbtnPersonal);
        // Passes both parallel arrays, so their lengths and order must match.
        initTabs(mTabClassArray, mTextviewArray);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume and cleared before super.onPause, so the static flag is true
        // only while this activity is in the foreground.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void tabSingleClick(int index) {
        super.tabSingleClick(index);
        // The switch is on the tapped button's view id, not on a tab position; lastIndex records
        // the position actually shown.
        switch (index) {
            case R.id.rbtnApp:
                lastIndex = 0;
                tabChange(0);

                break;
            case R.id.rbtnContacts:
                UserOa userOa = CacheSpUtil.getCacheUserInfo(mContext);
                DebugUtil.debug("Tab页面获取的信息：" + userOa);

                // If the cached user has no surname, the second tab stays closed: the previous
                // page is restored, its button is checked again and a prompt to fill in the
                // surname is shown.
                if (StringUtils.isBlank(userOa.getSurname())) {
                    tabChange(lastIndex);
                    justChecked(lastIndex);
                    showEditInfo();

                    return;
                }
                tabChange(1);
                lastIndex = 1;

                break;

            case R.id.rbtnMsg:
                tabChange(2);
                lastIndex = 2;

                break;
            case R.id.rbtnPersonal:
                tabChange(3);
                lastIndex = 3;

                break;
            default:
                break;
        }
    }

    /**
     * Re-checks the button for a position after a refused tap; position 1 does nothing, since that
     * tab is the one being refused.
     */
    private void justChecked(int lastIndex) {
        switch (lastIndex) {
            case 0:
                ((RadioBadgeView) findViewById(R.id.rbtnApp)).setChecked(true);
                break;

            case 1:
                break;

            case 2:
                ((RadioBadgeView) findViewById(R.id.rbtnMsg)).setChecked(true);
                break;
            case 3:
                ((RadioBadgeView) findViewById(R.id.rbtnPersonal)).setChecked(true);

                break;
        }
    }

    /**
     * Position of the last page shown successfully, starting at 0; the contacts branch falls back
     * to it.
     */
    int lastIndex = 0;

    @Override
    public void tabChange(int index) {
        super.tabChange(index);
        // The current tag is a string id in text form (see mTextviewArray), so it is parsed to an
        // int and resolved to the title text.
        setTitle(getString(Integer.parseInt(getCurrentTabTag())));
    }

    public void showIsExit() {
        // The dialog is built once and kept; later calls only show it again if it is not already
        // on screen.
        if (dialogExit == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("确定要退出" + getString(R.string.app_name) + "?");
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Closes the activities tracked by the application before finishing this one.
                    SystemApplication.getInstance().shutdownActivities();
                    finish();

                }

            }).setNeutralButton(R.string.back, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogExit = builder.create();

            dialogExit.show();
        } else if (!dialogExit.isShowing()) {
            dialogExit.show();
        }
    }

    private Dialog dialogExit;
    private MessageReceiver mMessageReceiver;

    public void showEditInfo() {
        // A new dialog is built on every call; confirm opens the user info settings screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您还没有完善姓氏信息，不能查看祠堂功能，现在完善？");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(mContext, UserInfoSettingActivity.class));
            }

        }).setNeutralButton(R.string.back, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // Keeps the checked button in step when the page changes by any route; tags that match no
        // entry leave the buttons as they are.
        if (tabId.equals(mTextviewArray[0])) {
            rbtnApp.setChecked(true);
        } else if (tabId.equals(mTextviewArray[1])) {
            rbtnFamilyTree.setChecked(true);
        } else if (tabId.equals(mTextviewArray[2])) {
            rbtnMsg.setChecked(true);
        } else if (tabId.equals(mTextviewArray[3])) {
            rbtnPersonal.setChecked(true);
        }
        // Hides any open keyboard so it does not carry over to the new page.
        KeyBoardUtils.closeKeybordWhenOpen(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    private CheckAuthUtil mCheckAuthUtil;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /***
     * 接受自定义消息
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with MESSAGE_RECEIVED_ACTION are handled; each one switches to the
            // first tab.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                intent.getStringExtra(KEY_MESSAGE);
                intent.getStringExtra(KEY_TITLE);
                tabChange(0);
            }
        }
    }


    public static boolean isForeground = false;


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered at runtime with a high priority, so it lives only from onCreate until
        // onDestroy.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        Resources res;
        // With a null context, the system resources give the display metrics.
        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = context.getResources();
        }
        return res.getDisplayMetrics();
    }

    private static int sp2px(Context context, int spVal) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values; 12 sp at
        // scaledDensity 3.0 gives 36.5, which becomes 36.
        return (int) (spVal * getDisplayMetrics(context).scaledDensity + 0.5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventNotics eventNotics) {
        int textSize = sp2px( mContext,  12);
        int size = eventNotics.getNums();
        DebugUtil.debug("evmelin", "tab上的总数：" + size);
        if (size >= 10){
            size = 1;
        }

        // The badge radius is half the pixel size of 12 sp; at scaledDensity 2.0, 12 sp is 24 px,
        // so the radius is 12.
        rbtnMsg.getBadgeView().setBadgeBackground(textSize >> 1, Color.RED);
        rbtnMsg.getBadgeView().setTextColor(Color.RED);
        rbtnMsg.getBadgeView().setMax(99, null);
        rbtnMsg.setBadgeCount(size);
    }

    private void evmelinAck() {
        mCheckAuthUtil = new CheckAuthUtil(mContext);
        // Only a forbidden result acts, by closing this activity; network errors and success leave
        // it running.
        mCheckAuthUtil.checkAuth("EVMELIN_APP_ID", new CheckAuthUtil.AuthResultListener() {
            @Override
            public void onNetError() {
            }

            @Override
            public void onForbided() {
                finish();
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventShowAdTipsDialog eventShowAdTipsDialog) {
    }

}
