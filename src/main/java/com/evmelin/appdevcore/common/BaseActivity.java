/*
 * Base activity that records the screen size and gets a PreferencesUtil from the bean factory. It
 * also joins a shared network-state receiver whose callbacks reach onProssNetChange and then the
 * overridable showNetError. It provides helpers for dialogs, vibration and view lookup. The
 * listener added in onCreate is removed in onDestroy, which also takes the activity off the
 * application stack that AppBaseActivity pushes it onto.
 */
package com.evmelin.appdevcore.common;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evmelin.appdevcore.factory.BeanFactoryHelper;
import com.evmelin.appdevcore.networkstate.NetInfo;
import com.evmelin.appdevcore.networkstate.NetworkStateListener;
import com.evmelin.appdevcore.networkstate.NetworkStateReceiver;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.PreferencesUtil;
import com.evmelin.appdevcore.utils.StringUtils;

import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity {

	public static final String MSG_KEY_AGAIN = "再按一次退出程序";

	// ///////// 设备状态
	protected int screenWidth = 480;
	/**
	 * These defaults stay in place when no measurement replaces them, for example when the
	 * reflective height lookup below fails.
	 */
	protected int screenHeight = 800;
	protected float density;
	protected Context mContext = this;
	protected PreferencesUtil mPreferUtil;

	protected AlertDialog alertDialog;

	protected ProgressDialog progressDialog;

	private static final int PERMISSION_REQUEST_CODE = 0;

	/**
	 * Uses the runtime class, so each subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getSimpleName();

	PackageManager pm = null;
	protected LinearLayout viewContent = null;

	// 需要进行检测的权限数组
	protected String[] needPermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE};

	/**
	 * 判断是否需要检测
	 */
	private boolean isNeedCheck = true;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These values are saved so onRestoreInstanceState can bring them back after the activity
		// is recreated.
		outState.putInt("screenWidth", this.screenWidth);
		outState.putInt("screenHeight", this.screenHeight);
		outState.putFloat("density", this.density);
		outState.putLong("lastTime", this.lastTime);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring runs after onCreate, so these saved values replace the fresh measurements;
		// missing keys give 480, 800 and 0.
		this.screenWidth = savedInstanceState.getInt("screenWidth", 480);
		this.screenHeight = savedInstanceState.getInt("screenHeight", 800);
		this.density = savedInstanceState.getFloat("density");
		this.lastTime = savedInstanceState.getLong("lastTime");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPreferUtil = BeanFactoryHelper.getBeanFactory().getBean(PreferencesUtil.class);
		int version = android.os.Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		// API 13 reads the height through getRealHeight and API 14 to 16 through getRawHeight,
		// both by reflection; every other level uses heightPixels. For example, SDK 15 takes the
		// getRawHeight branch. A failed reflective call is only printed and leaves screenHeight
		// unchanged.
		if (version >= 13 && version <= 16) {
			if (version == 13) {// 3.2
				try {
					Method mtd = display.getClass().getMethod("getRealHeight");
					screenHeight = (Integer) mtd.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (version > 13) {// 4.0
				try {
					Method mtd = display.getClass().getMethod("getRawHeight");
					screenHeight = (Integer) mtd.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			screenHeight = dm.heightPixels;
		}
		System.out.println(screenWidth + "\t" + screenHeight);

		//初始化网络监听器
		initNetworkStateListener();

		pm = this.getPackageManager();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private long lastTime = 0l;
	/**
	 * Static, so the service is fetched once and shared by all instances; any failure while
	 * vibrating is logged rather than thrown.
	 */
	private static Vibrator vibrator;

	protected void vibrate() {
		vibrate(50L);
	}

	protected void vibrate(long ms) {
		try {
			if (vibrator == null) {
				vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
			}
			vibrator.vibrate(ms);// 震动一段时间
		} catch (Exception e) {
			DebugUtil.error(TAG, e.getMessage(), e);
		}
	}

	protected void showProgressDialog(String msg) {
		showProgressDialog(msg, true);
	}

	protected void showProgressDialog(String msg, boolean cancelable) {
		// Any dialog already showing is dismissed first, so only one is on screen, and the field
		// is then replaced.
		closeProgressDialog();
		progressDialog = ProgressDialog.show(mContext, "", msg, true, true);
		// Outside taps never cancel the dialog. The back key cancels it only when cancelable is
		// true, which overrides the value passed to show.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(cancelable);
	}

	protected void updateProgressDialog(String msg) {
		updateProgressDialog(msg, true);
	}

	protected void updateProgressDialog(String msg, boolean cancelable) {
		// With no dialog showing, this falls back to creating one, so it can be called before any
		// dialog exists.
		if (progressDialog == null || !progressDialog.isShowing()) {
			showProgressDialog(msg, cancelable);
			return;
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, so the receiver no longer calls back
		// into this activity.
		NetworkStateReceiver.removeNetworkStateListener(networkStateListener);
		// Removal is skipped when the application stack is already empty.
		if (!BaseApplication.getInstance().isEmptyStack()) {
			BaseApplication.getInstance().remove(this);
		}
		super.onDestroy();
	}

	protected int getMenuWidth() {
		// Integer division; for example, a width of 1080 gives 270.
		return screenWidth / 4;
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// ////////// 公共方法
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int resId, Class<T> clazz) {
		return (T) findViewById(resId);
	}

	protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener posOnClickListener, DialogInterface.OnClickListener negaOnClickListener) {

		// An empty message throws IllegalArgumentException before any dialog is built.
		if (StringUtils.isEmpty(msg)) {
			throw new IllegalArgumentException();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", posOnClickListener);
		if (negaOnClickListener != null) {
			builder.setNegativeButton("取消", negaOnClickListener);
		}
		alertDialog = builder.create();
		alertDialog.show();
	}

	protected void closeAlertDialog() {
		// Dismisses the last dialog built, even if it is no longer showing.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	protected <T extends View> T getViewById(int resId) {
		return (T) findViewById(resId);
	}

	protected void toggleView(View view, boolean isShow) {
		if (isShow) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	};

	/**
	 * 网络监听部分
	 */
	private NetworkStateListener networkStateListener;

	/**
	 * 初始化基础网络状态监听器
	 */
	private void initNetworkStateListener() {
		// The receiver is registered with this activity before the listener is added to it.
		NetworkStateReceiver.registerNetworkStateReceiver(this);
		networkStateListener = new NetworkStateListener() {
			@Override
			public void onNetworkState(boolean state, NetInfo info) {
				onProssNetChange(state, info);
			}
		};
		NetworkStateReceiver.addNetworkStateListener(networkStateListener);
	}

	/**
	 * 处理网络变化
	 */
	protected void onProssNetChange(boolean state, NetInfo info) {
		// A state of false means disconnected, so showNetError receives the inverse flag.
		if (!state) {
			showNetError(true);
		} else {
			showNetError(false);
		}
	}

	/**
	 * 提供复写以控制网络断开的UI或特殊处理
	 */
	protected void showNetError(boolean show) {

	}
}
