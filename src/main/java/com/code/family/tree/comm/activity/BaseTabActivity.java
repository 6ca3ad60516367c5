/*
 * Provides a tab page frame built on FragmentTabHost. onCreate applies the theme, sets the tab
 * layout, registers the activity with SystemApplication and looks up the header bar and tab host.
 * Subclasses then call initTabs with fragment classes and titles, and each title serves as both
 * the tab tag and the TAB_ID argument. tabChange switches tabs by index and records visited
 * indexes in tabInited. tabClick treats a tap on the current tab as a timed first or second tap
 * posted to the handler, and sends other taps to tabSingleClick, which is empty here.
 */
package com.code.family.tree.comm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.code.family.tree.R;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab的主架面
 * 
 */
public class BaseTabActivity extends FragmentActivity implements
		View.OnClickListener, TabHost.OnTabChangeListener {

	public static final String B_TAB_DOUBLECLICK = "cn.oa.enterprise.attendance.tab.doubleclick";
	protected static final String TAG = BaseTabActivity.class.getSimpleName();

	protected FragmentTabHost mTabHost;
	protected RadioGroup mTabRg;
	protected Button btnBarBack;
	protected TextView btnBarRight;
	protected TextView tvBarTitle;
	private FrameLayout tabBar;
	public static final String TAB_ID = "TAB_ID";
	protected Context mContext = this;
	private String[] mTextviewArray;

	private List<String> tabInited = new ArrayList<String>();

	/**
	 * Created during field initialisation, so it is bound to the Looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler = new Handler();
	private long firstTime = 0;
	private String currentTabTag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.getInstances().setActivityTheme(this);
		setContentView(R.layout.comm_tab_base);
		SystemApplication.getInstance().push(this);

		initView();


	}

	protected void initView() {
		tvBarTitle = (TextView) this
				.findViewById(R.id.activity_head_text_title);
		btnBarBack = (Button) this
				.findViewById(R.id.activity_head_image_back);
		btnBarRight = (TextView) this
				.findViewById(R.id.activity_head_text_setting);


		// INVISIBLE hides the right button but keeps its space in the header.
		btnBarRight.setVisibility(View.INVISIBLE);

		btnBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});

		mTabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
		// setup must run before any addTab call in initTabs, and fragments are placed in
		// realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.setOnTabChangedListener(this);

		tabBar = (FrameLayout) findViewById(R.id.realtabBar);

	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		tvBarTitle.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		tvBarTitle.setText(titleId);
	}

	protected void setBarBackBtnInvisible() {
		btnBarBack.setVisibility(View.INVISIBLE);
	}

	/**
	 * 按钮点击事件，默认执行关闭功能，如需重写，请重写父类方法，并且不要调用本方法或调用super.onBackClick()
	 **/
	protected void onBackClick() {
		this.finish();
	}

	protected int getCurrentTab() {
		return mTabHost.getCurrentTab();
	}

	protected void setCurrentTabByTag(String tag) {
		mTabHost.setCurrentTabByTag(tag);
	}

	/**
	 * The inflated bar is added to realtabBar; each call adds another view rather than replacing
	 * the previous one.
	 */
	protected void setTabBarContentView(int barId) {
		LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = lf.inflate(barId, null);
		android.widget.LinearLayout.LayoutParams relayoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tabBar.addView(contentView, relayoutParams);
	}

	/**
	 * 初始化tabHost
	 **/
	protected void initTabs(Class<?>[] fragments, String[] tabTitles) {
		mTextviewArray = tabTitles;
		// fragments.length drives the loop, so tabTitles needs at least as many entries. Each
		// tab's argument bundle carries its title under TAB_ID.
		for (int i = 0, j = fragments.length; i < j; i++) {
			TabHost.TabSpec ts = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(
					mTextviewArray[i]);
			Bundle bundle = new Bundle();
			bundle.putString(TAB_ID, mTextviewArray[i]);
			mTabHost.addTab(ts, fragments[i], bundle);
		}
		// A checked change in mainRadiogroup passes the radio button's view id, not a tab index,
		// to tabSingleClick.
		mTabRg = (RadioGroup) findViewById(R.id.mainRadiogroup);
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 执行tab切换事件
				tabSingleClick(checkedId);
			}

		});

	}

	/**
	 * 单击tab事件
	 * @param checkedId
	 **/
	public void tabSingleClick(int checkedId) {

	}

	public String getCurrentTabTag() {
		return currentTabTag;
	}

	public void setCurrentTabTag(String currentTabTag) {
		this.currentTabTag = currentTabTag;
	}

	@Override
	public void onClick(View v) {
		// Any id other than the back button is treated as a tab id and goes to tabClick.
		if (v.getId() == R.id.activity_head_image_back) {
			this.finish();
		} else {
			tabClick(v.getId());
		}

	}

	// 切换tab
	protected void tabChange(int index) {
		// index must be within the titles given to initTabs. Calling tabChange(2) twice records
		// "2" only once.
		currentTabTag = mTextviewArray[index];
		mTabHost.setCurrentTabByTag(currentTabTag);
		if (!tabInited.contains(String.valueOf(index))) {
			tabInited.add(String.valueOf(index));
		}

	}

	public List<String> getTabInited() {
		return tabInited;
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This is the only way, outside tabClick, to set firstTime, for example back to 0 to restart
	 * tap timing.
	 */
	public void setFirstTime(long firstTime) {
		this.firstTime = firstTime;
	}

	protected void tabClick(int clickId) {
		String tabTag = mTabHost.getCurrentTabTag();
		// Tags are the initTabs titles, so a click counts as a repeat tap only when a title equals
		// the view id written in decimal, for example clickId 5 with tag "5".
		if (String.valueOf(clickId).equals(tabTag)) {

			// Example: a first tap at t=1000 stores firstTime and posts what 1 after 1000 ms. A
			// second tap at t=1500 gives 500 < 800 and posts what 2 at once, while one at t=1900
			// gives 900 and posts nothing.
			if (firstTime == 0) {
				firstTime = System.currentTimeMillis();
				Message m = new Message();
				m.what = 1;
				m.arg1 = clickId;
				handler.sendMessageDelayed(m, 1000);
			} else {
				long secondTime = System.currentTimeMillis();
				if (secondTime - firstTime < 800) {
					Message m = new Message();
					m.what = 2;
					m.arg1 = clickId;
					handler.sendMessage(m);
				}

			}

		} else {
			tabSingleClick(clickId);
		}
	}

}
