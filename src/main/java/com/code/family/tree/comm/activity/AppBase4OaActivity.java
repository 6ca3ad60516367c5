/*
 * Builds a shared page frame for subclass screens. onCreate applies the theme and sets a base
 * layout with a header bar and a content area. It then wires the header controls and fills the
 * content area with the subclass layout from setContentViewId. When the starting Intent carries a
 * fragment class, that fragment is added too. Header clicks go through listener fields that
 * subclasses set, and the back button also finishes the activity unless headTitleBackClick returns
 * true. The cached user is loaded only after the child layout and fragment are added.
 */
package com.code.family.tree.comm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.code.family.tree.R;
import com.code.family.tree.bean.UserOa;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.ThemeUtils;
import com.code.family.tree.widget.CustomProgressDialog;
import com.code.family.tree.widget.DialogShowPicDetail;
import com.google.gson.Gson;
import com.evmelin.appdevcore.common.BaseActivity;
import com.evmelin.appdevcore.common.BaseApplication;
import com.evmelin.appdevcore.common.BaseFragment;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类，主要包括基本布局的搭建
 * 
 */
public abstract class AppBase4OaActivity extends BaseActivity {

	/**
	 * Intent extra key for the Serializable fragment Class that addChildFragment instantiates into
	 * the content area.
	 */
	private static final String CLAZ = "clas";
	/**
	 * Read from the Intent extras by addChildFragment; if the key is missing, the header title
	 * text is set to null.
	 */
	private static final String TITLE = "title";// fragment标题
	/**
	 * These three listener fields are read at click time by the handlers set in initParentView.
	 * Their setters ignore null, so once a listener is set it cannot be cleared.
	 */
	private OnClickListener mHead_setClickListener;// 头部设置的点击监听

	private OnClickListener mHeadTitleClick;// 点击头部标题的点击监听

	private OnClickListener mHeadBackClick;// 返回键点击监听事件


	/**
	 * 当前用户信息
	 */
	protected UserOa currentUserInfo;

	/**
	 * 进度条
	 */
	protected CustomProgressDialog mCustomProgressDialog;

	protected LinearLayout mRelativeLayout_headMain;// 总的头布局

	/**
	 * Receives both the inflated child layout and the Intent-supplied fragment, because its id is
	 * the container id used in addChildFragment.
	 */
	private LinearLayout mLinearLayout_mainContent;// 主要内容展示固定区域

	protected TextView mTextView_title;// 标题

	private TextView mTextView_subTitle;

	private LinearLayout mLinearLayout_titleContainer;

	private ImageView mImageView_set;// 设置按钮

	private Button mImageView_back;// 回退按钮

	private TextView mTextView_set;// 文本设置内容

	private LinearLayout mLinearLayout_setting;// 设置内容

	/**
	 * Tag-to-fragment registry filled by addFragment. Weak references do not keep fragments alive,
	 * so an entry's get() may return null.
	 */
	private Map<String, WeakReference<BaseFragment>> fragmentRefs;



	@Override
	protected void onCreate(Bundle arg0) {
		// setContentView must come before initParentView so that findViewById finds the header
		// views. initParentView must run before addChildView and addChildFragment, which both use
		// the views it looks up.
		super.onCreate(arg0);
		ThemeUtils.getInstances().setActivityTheme(this);

		setContentView(R.layout.layout_base_content);

		mCustomProgressDialog = CustomProgressDialog.createDialog(this);

		// 初始化父布局
		initParentView();
		// 获取子调用方布局
		addChildView();
		addChildFragment();
		// activity入栈
		BaseApplication.getInstance().push(this);

		reGetCurrentUserInfoCache();
	}

	/**
	 * Subclasses can call this again to refresh currentUserInfo from the cache. It reads through
	 * mContext, which is inherited from BaseActivity.
	 */
	protected void reGetCurrentUserInfoCache() {
		currentUserInfo = CacheSpUtil.getCacheUserInfo(mContext);
	}

	private void addChildFragment() {

		// The cast is unchecked, so nothing here checks that the extra really names a BaseFragment
		// subclass.
		@SuppressWarnings("unchecked")
		Class<? extends BaseFragment> cl = (Class<? extends BaseFragment>) getIntent()
				.getSerializableExtra(CLAZ);
		String title = "";
		if (cl != null) {
			// The whole extras bundle, including the CLAZ and TITLE entries, becomes the
			// fragment's arguments.
			Bundle bundle = getIntent().getExtras();
			title = bundle.getString(TITLE);
			// Fragment.instantiate needs a public no-argument constructor on the named class.
			Fragment fragment = Fragment.instantiate(
					this, cl.getName());
			fragment.setArguments(bundle);

			// 重建时（如旋转屏幕）系统已恢复之前添加的fragment，不再重复添加
			if (getSupportFragmentManager().findFragmentById(R.id.activity_main_linea_content) == null)
				getSupportFragmentManager().beginTransaction().add(R.id.activity_main_linea_content, fragment).commitAllowingStateLoss();
			// The title is set even on recreation, when the fragment itself is not added again.
			setTitleMessage(title);
		}
		
	}

	private void addChildView() {
		int setContentViewId = setContentViewId();
		// A zero id means the subclass supplies no layout of its own. An error is logged and the
		// content area is left to the fragment extra.
		if (setContentViewId == 0) {
			DebugUtil.error("AppBaseActivity", "未设置子布局");
			return;
		}
		LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the layout root's own layout params, so the weight-1
		// fill params below decide its size.
		View contentView = lf.inflate(setContentViewId, null);
		android.widget.LinearLayout.LayoutParams relayoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		mLinearLayout_mainContent.addView(contentView, relayoutParams);
	}

	/**
	 * 设置顶部设置按钮的点击监听
	 * 
	 * @param mHead_setClickListener
	 */
	protected void setHeadTitleSetClickListener(
			OnClickListener mHead_setClickListener) {
		// Null is ignored, so an earlier listener stays in place; the title and back setters below
		// behave the same way.
		if (mHead_setClickListener != null)
			this.mHead_setClickListener = mHead_setClickListener;
	}

	/**
	 * 设置title被点击的监听
	 * 
	 * @param mHeadTitleClick
	 */
	protected void setHeadTitleClickListener(OnClickListener mHeadTitleClick) {
		if (mHeadTitleClick != null)
			this.mHeadTitleClick = mHeadTitleClick;
	}

	/**
	 * 设置点击回退键监听
	 * 
	 * @param mHeadBackClick
	 */
	protected void setHeadBackClickListener(OnClickListener mHeadBackClick) {
		if (mHeadBackClick != null)
			this.mHeadBackClick = mHeadBackClick;
	}

	/**
	 * 设置设置按钮的图片
	 * 
	 * @param id
	 */
	protected void setHeadSettingImage(int id) {
		// Ids of 0 or below are ignored and the current image is kept; setHeadBackImage follows
		// the same rule.
		if (id > 0)
			mImageView_set.setImageResource(id);
	}

	/**
	 * 设置返回按钮背景资源
	 * 
	 * @param id
	 */
	protected void setHeadBackImage(int id) {
		if (id > 0)
			mImageView_back.setBackgroundResource(id);
	}

	/**
	 * 设置标题大小
	 * 
	 * @param id
	 */
	protected void setTitleMessageSize(int id) {
		// The value goes to TextView.setTextSize(float), which treats it as a size in scaled
		// pixels, not as a resource id.
		mTextView_title.setTextSize(id);
	}
	
	/**
	 * 设置副标题大小
	 * 
	 * @param id
	 */
	protected void setSubTitleMessageSize(int id) {
		mTextView_subTitle.setTextSize(id);
	}

	/**
	 * 设置返回按钮的显示隐藏
	 * 
	 * @param visiability
	 */
	protected void setBackLineaVisiablity(boolean visiability) {
		if (visiability) {
			mImageView_back.setVisibility(View.VISIBLE);
		} else {
			mImageView_back.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置TextView内容
	 * 
	 * @param text
	 */
	protected void setSetTextViewContent(String text) {
		mTextView_set.setText(text);
	}

	/**
	 * 设置TextView显示隐藏
	 * 
	 * @param visiablity
	 */
	protected void setSetTextViewVisiablity(boolean visiablity) {
		if (visiablity) {
			mTextView_set.setVisibility(View.VISIBLE);
		} else {
			mTextView_set.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置设置按钮图片显示隐藏
	 * 
	 * @param visiablity
	 */
	protected void setSetImageViewVisiablity(boolean visiablity) {
		if (visiablity) {
			mImageView_set.setVisibility(View.VISIBLE);
		} else {
			mImageView_set.setVisibility(View.GONE);
		}
	}

	protected void setRightVisiablity(boolean visiablity) {
		if (visiablity) {
			mLinearLayout_setting.setVisibility(View.VISIBLE);
		} else {
			mLinearLayout_setting.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once from onCreate before any child content exists. It creates the fragment map, so
	 * addFragment and removeFragment do nothing until onCreate has reached this point.
	 */
	private void initParentView() {

		fragmentRefs = new HashMap<String, WeakReference<BaseFragment>>();
		mTextView_title = getViewById(R.id.activity_head_text_title);
		mLinearLayout_setting = getViewById(R.id.activity_head_linea_settig);
		mLinearLayout_mainContent = getViewById(R.id.activity_main_linea_content);
		mTextView_subTitle = getViewById(R.id.activity_head_text_subtitle);
		mRelativeLayout_headMain = getViewById(R.id.activity_head_main);

		mImageView_set = getViewById(R.id.activity_head_image_setting);

		mImageView_back = getViewById(R.id.activity_head_image_back);

		mTextView_set = getViewById(R.id.activity_head_text_setting);

		mLinearLayout_titleContainer = getViewById(R.id.activity_head_textTitleContainer);
		mLinearLayout_titleContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHeadTitleClick != null)
					mHeadTitleClick.onClick(v);
			}
		});


		mImageView_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The custom back listener runs first and cannot stop the finish. Only overriding
				// headTitleBackClick to return true keeps the activity open.
				if (mHeadBackClick != null)
					mHeadBackClick.onClick(v);

				if (!headTitleBackClick()) {
					AppBase4OaActivity.this.finish();
				}

			}

		});

		mLinearLayout_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHead_setClickListener != null)
					mHead_setClickListener.onClick(v);
			}

		});
	}

	/**
	 * 头标题切换
	 * 
	 * @param isshow
	 */
	protected void toggleHeadTitle(boolean isshow) {
		if (isshow)
			mRelativeLayout_headMain.setVisibility(View.VISIBLE);
		else
			mRelativeLayout_headMain.setVisibility(View.GONE);
	}

	/**
	 * 点击headTitle上的返回键
	 * 
	 * @return false 执行默认的finish操作
	 */
	protected boolean headTitleBackClick() {
		// Returning false lets the back button finish the activity; subclasses return true to
		// handle back themselves.
		return false;
	}

	/**
	 * 点击headTitle上的设置键
	 */
	protected boolean headTitleSettingClick() {
		return false;
	}

	/**
	 * Putting a tag that is already present replaces the older reference.
	 */
	public void addFragment(String tag, BaseFragment fragment) {
		if (fragmentRefs != null)
			fragmentRefs.put(tag, new WeakReference<BaseFragment>(fragment));
	}

	public void removeFragment(String tag) {
		if (fragmentRefs != null)
			fragmentRefs.remove(tag);
	}

	/**
	 * 添加title
	 * 
	 */
	protected void setTitleMessage(String title) {
		mTextView_title.setText(title);
	}

	protected void setTitleMessage(int res) {
		// Resolves a string resource id; an unknown id makes getString throw
		// Resources.NotFoundException.
		String title = getResources().getString(res);
		mTextView_title.setText(title);
	}

	/**
	 * 设置副标题
	 * 
	 */
	protected void setSubTitleMessage(String title) {
		mTextView_subTitle.setText(title);
	}
	
	/**
	 * 设置副标题
	 * 
	 */
	protected void setSubTitleMessage(int res) {
		String title = getResources().getString(res);
		mTextView_subTitle.setText(title);
	}

	/**
	 * 获取标题textview控件
	 * 
	 * @return TextView
	 */
	protected View getTitleView() {
		return mTextView_title;
	}

	/**
	 * 获取副标题textview控件
	 * 
	 * @return TextView
	 */
	protected View getSubTitleView() {
		return mTextView_subTitle;
	}

	/**
	 * 设置content布局显示或隐藏
	 * 
	 * @param view
	 * @param showView
	 */
	@Override
	protected void toggleView(View view, boolean showView) {
		// GONE frees the view's layout space, unlike INVISIBLE.
		if (showView) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/** 设置子布局 **/
	protected abstract int setContentViewId();

	/**
	 * 获取控件
	 * 
	 * @param id
	 *            控件ID
	 * @return view
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends View> T getViewById(int id) {
		// The generic cast is unchecked. A wrong target type fails with ClassCastException where
		// the caller assigns the result, and a missing id returns null.
		View view = this.findViewById(id);
		return (T) view;
	}

	/**
	 * 打开activity的封装
	 * 
	 * @param className
	 * @param bundle
	 */
	public void openActivity(Class<?> className, Bundle bundle) {
		Intent intent = new Intent();
		// The application context is used only to resolve the target component.
		intent.setClass(getApplicationContext(), className);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 打开activity的封装
	 * 
	 * @param className
	 */
	public void openActivity(Class<?> className) {
		openActivity(className, null);
	}

	/**
	 * 打开activity的封装
	 * 
	 * @param className
	 * @param bundle
	 */
	public void openActivtyForResult(Class<?> className, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), className);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// requestCode comes back in onActivityResult so the caller can tell which launch returned.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开activity的封装
	 * 
	 * @param className
	 */
	public void openActivtyForResult(Class<?> className, int requestCode) {
		openActivtyForResult(className, null, requestCode);
	}

	/**
	 * 网络连接异常
	 * @param isNetError
	 */
	@Override
	protected void showNetError(boolean isNetError) {
		super.showNetError(isNetError);
	}

	/**
	 * json封装处理异常问题及处理异常信息
	 * @param json
	 * @param clas 需要转换的对象
	 * @return t 转换后的对象
	 */
	protected <T> T  ParseJson(String json,Class<T> clas) {
		// Blank input, for example "" or "   ", shows the toast and returns null, so callers must
		// check for null.
		if(StringUtils.isBlank(json)){
			ViewUtil.showToast(mContext, "数据异常，请稍后重试！");
			return null;
		}
		// Malformed JSON or a type mismatch is caught here and gets the same toast and null result
		// as blank input.
		try {
			Gson gson = new Gson();
			return gson.fromJson(json, clas);
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.error("json转换异常！");
			ViewUtil.showToast(mContext, "数据异常，请稍后重试！");
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Opens a picture detail dialog for sampleUrl anchored to v. Its OK and cancel callbacks do
	 * nothing here.
	 */
	protected void showBigPic(String sampleUrl, View v) {
        DialogShowPicDetail dialog = new DialogShowPicDetail(mContext, sampleUrl, new DialogShowPicDetail.MenuClickDialogListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(v);
    }
}
