/*
 * Builds each screen from a shared frame layout that has a header bar (back area, title and
 * subtitle, right-side setting area) and a content area, and inflates the subclass's own layout
 * into that content area. onCreate sets the frame, looks up the header views and wires their
 * clicks, then adds the child layout, so the header fields exist before subclass code calls the
 * protected setters. Header clicks go through listener fields that the subclass may set. The back
 * area also calls finish() unless headTitleBackClick is overridden. Helpers start other activities
 * and parse JSON with Gson, showing a toast on failure.
 */
package com.evmelin.appdevcore.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmelin.appdevcore.R;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class AppBaseActivity extends BaseActivity {

    /**
     * 内容区
     */
    private LinearLayout mLinearLayout_mainContent;

    /**
     * 顶部包屑
     */
    private RelativeLayout mRelativeLayout_headMain;

    /**
     * 标题
     */
    private TextView mTextView_title;

    /**
     * 副标题
     */
    private TextView mTextView_subTitle;

    /**
     * 返回
     */
    private LinearLayout mLinearLayout_back;

    /**
     * This listener runs before the default back handling, not instead of it; headTitleBackClick
     * still decides whether the activity finishes.
     */
    private View.OnClickListener mHeadBackClick;

    /**
     * 右侧
     */
    private LinearLayout mLinearLayout_setting;

    private View.OnClickListener mHead_setClickListener;

    private View.OnClickListener mHeadTitleClick;

    private ImageView mImageView_back;

    private TextView mTextView_set;

    private ImageView mImageView_set;

    private LinearLayout mLinearLayout_titleContainer;

    /**
     * Holds weak references keyed by flag, so registered fragments can still be garbage-collected
     * and an entry may hold a cleared reference.
     */
    private Map<String, WeakReference<BaseFragment>> fragmentRefs;

    /**
     * Returns the layout resource to inflate into the content area; 0 means none, which leaves
     * only the header frame.
     */
    protected abstract int setContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_content);
        // This must run before addChildView, which adds into the content container found here.
        initParentView();
        addChildView();
        // Puts this activity on the application's stack; BaseActivity.onDestroy removes it again.
        BaseApplication.getInstance().push(this);
    }

    /**
     * 实例化子页面布局
     */
    private void addChildView() {
        int contentViewId = setContentViewId();
        if (contentViewId == 0) {
            DebugUtil.error("AppBaseActivity", "未设置子布局");
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The child is inflated without a parent, so its root layout attributes are not applied.
        // The params below give it full size with weight 1 so it fills the space under the header.
        View inflate = inflater.inflate(contentViewId, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mLinearLayout_mainContent.addView(inflate, layoutParams);
    }


    /**
     * 顶部设置点击事件
     */
    protected void setHeadTitleSetClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so once set, a listener can be replaced but never cleared;
        // the two setters below follow the same rule.
        if (listener != null)
            this.mHead_setClickListener = listener;
    }

    /**
     * 标题点击后回调
     */
    protected void setHeadTitleClickListener(View.OnClickListener listener) {
        if (listener != null)
            this.mHeadTitleClick = listener;
    }

    /**
     * 返回点击后回调
     */
    protected void setHeadBackClickListener(View.OnClickListener listener) {
        if (listener != null)
            this.mHeadBackClick = listener;
    }

    /**
     * 设置顶部右侧图标
     */
    protected void setHeadSettingImage(int id) {
        // Ids of zero or below are ignored and the current icon stays.
        if (id > 0) {
            this.mImageView_set.setImageResource(id);
        }
    }

    /**
     * 设置顶部左侧回退图标
     */
    protected void setHeadBackImage(int id) {
        if (id > 0) {
            this.mImageView_back.setImageResource(id);
        }
    }

    /**
     * 标题字体大小
     */
    protected void setTitleMessageSize(int size) {
        // The value goes to TextView.setTextSize(float), which reads it as scaled pixels.
        mTextView_title.setTextSize(size);
    }

    /**
     * 副标题字体大小
     */
    protected void setSubTitleMessageSize(int size) {
        mTextView_subTitle.setTextSize(size);
    }

    /**
     * 显示或隐藏顶部返回按钮
     */
    protected void setBackLineaVisiablity(boolean flag) {
        if (flag) {
            mLinearLayout_back.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout_back.setVisibility(View.GONE);
        }
    }

    /**
     * 顶部设置文字
     */
    protected void setSetTextViewContent(String str) {
        mTextView_set.setText(str);
    }

    /**
     * 显示或隐藏头部右侧文字
     */
    protected void setSetTextViewVisiablity(boolean flag) {
        if (flag) {
            mTextView_set.setVisibility(View.VISIBLE);
        } else {
            mTextView_set.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏头部右侧图片
     */
    protected void setSetImageViewVisiablity(boolean flag) {
        if (flag) {
            mImageView_set.setVisibility(View.VISIBLE);
        } else {
            mImageView_set.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏头部右侧设置区域
     */
    protected void setRightVisiablity(boolean flag) {
        if (flag) {
            mLinearLayout_setting.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout_setting.setVisibility(View.GONE);
        }
    }

    /**
     * 设置页面返回，重写并返回true可替换finish
     */
    protected boolean headTitleBackClick() {
        return false;
    }

    protected boolean headTitleSettingClick() {
        return false;
    }

    /**
     * 设置父页面
     */
    private void initParentView() {
        // The map is created here so that addFragment and removeFragment, which do nothing while
        // it is null, work from onCreate on.
        fragmentRefs = new HashMap<>();
        mTextView_title = getViewById(R.id.activity_head_text_title);
        mLinearLayout_back = getViewById(R.id.activity_head_linea_back);
        mLinearLayout_setting = getViewById(R.id.activity_head_linea_settig);
        mLinearLayout_mainContent = getViewById(R.id.activity_main_linea_content);

        mTextView_subTitle = getViewById(R.id.activity_head_text_subtitle);
        mRelativeLayout_headMain = getViewById(R.id.activity_head_main);
        mImageView_set = getViewById(R.id.activity_head_image_setting);
        mImageView_back = getViewById(R.id.activity_head_image_back);
        mTextView_set = getViewById(R.id.activity_head_text_setting);

        mLinearLayout_titleContainer = getViewById(R.id.activity_head_textTitleContainer);
        mLinearLayout_titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title taps do nothing until setHeadTitleClickListener has supplied a listener.
                if (mHeadTitleClick != null)
                    mHeadTitleClick.onClick(v);
            }
        });


        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom listener runs first. For example, with a listener set and
                // headTitleBackClick not overridden, the listener runs and the activity still
                // finishes.
                if (mHeadBackClick != null)
                    mHeadBackClick.onClick(v);
                if (!headTitleBackClick()) {
                    finish();
                }
            }
        });

        mLinearLayout_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mHead_setClickListener != null)
                    mHead_setClickListener.onClick(v);
            }
        });
    }

    /**
     * 控制头部包屑的显示
     */
    protected void toggleHeadTitle(boolean isShow) {
        if (isShow) {
            mRelativeLayout_headMain.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayout_headMain.setVisibility(View.GONE);
        }
    }

    public void addFragment(String flag, BaseFragment f) {
        if (fragmentRefs != null) {
            // A repeated flag replaces the earlier reference.
            fragmentRefs.put(flag, new WeakReference<BaseFragment>(f));
        }
    }

    public void removeFragment(String flag) {
        if (fragmentRefs != null) {
            fragmentRefs.remove(flag);
        }
    }

    /**
     * 设置标题信息
     */
    protected void setTitleMessage(String titleStr) {
        mTextView_title.setText(titleStr);
    }

    /**
     * 设置标题信息
     */
    protected void setTitleMessage(int strId) {
        // Throws Resources.NotFoundException if strId is not a string resource.
        String string = this.getResources().getString(strId);
        mTextView_title.setText(string);
    }

    /**
     * 设置子标题信息
     */
    protected void setSubTitleMessage(String str) {
        mTextView_subTitle.setText(str);
    }

    /**
     * 设置子标题信息
     */
    protected void setSubTitleMessage(int strId) {
        String string = this.getResources().getString(strId);
        mTextView_subTitle.setText(string);
    }

    protected View getTitleView() {
        return mTextView_title;
    }

    protected View getSubTitleView() {
        return mTextView_subTitle;
    }

    @Override
    protected void toggleView(View view, boolean isShow) {
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected <T extends View> T getViewById(int resId) {
        // The type is inferred from the assignment target, so a wrong target type fails with
        // ClassCastException at the call site.
        return findViewById(resId);
    }

    /**
     * 打开新页面
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        // The target is chosen by class against the application context; a null bundle simply
        // sends no extras.
        intent.setClass(getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 打开新页面
     */
    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivtyForResult(Class<?> cls, Bundle bundle,
                                     int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back through onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void openActivtyForResult(Class<?> cls, int requestCode) {
        openActivtyForResult(cls, null, requestCode);
    }

    @Override
    protected void showNetError(boolean isShow) {
        // BaseActivity passes true when the network is reported down and false when it returns;
        // only the down case shows a toast here.
        super.showNetError(isShow);
        if (isShow) {
            ViewUtil.showToast(mContext, "网络异常，请检查网络连接！");
        }


    }

    /**
     * 转换JSON
     *
     * @param json  转换的字符串
     * @param clazz 转换的实体
     * @return 转换结果，失败时为null
     */
    protected <T> T ParseJson(String json, Class<T> clazz) {
        T t = null;
        // Blank input shows the same toast as a parse failure and returns null before any Gson
        // instance is made.
        if (StringUtils.isBlank(json)) {
            ViewUtil.showToast(mContext, "数据异常，请稍后重试！");
            return null;
        }
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtil.error("json转换异常！");
            ViewUtil.showToast(mContext, "数据异常，请稍后重试！");
        }
        return t;
    }


}
