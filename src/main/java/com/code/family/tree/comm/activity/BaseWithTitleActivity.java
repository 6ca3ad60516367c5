/*
 * Activity base class that shows a shared title bar (back button, right-side text and image, title
 * text) above a LinearLayout content area, and lets subclasses put their own views into that area.
 * onCreate sets the shared layout and then initView looks up the bar views and wires the back and
 * right-text taps to overridable hooks. The title, visibility, content and lookup methods all use
 * fields that initView fills, so they only work after super.onCreate has run. It also has helpers
 * that start other activities by class, with optional extras and an optional request code.
 */
package com.code.family.tree.comm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.start.SystemApplication;

/**
 * 带标题栏的通用基础类
 */
@Deprecated
public class BaseWithTitleActivity extends BaseOaActivity {

    /**
     * Null until initView runs; every setter below reads these fields.
     */
    protected TextView tvBarTitle;
    protected Button btnBarBack;
    protected TextView tvBarRight;
    protected ImageView ivBarRight;
    protected Context mContext;

    protected LinearLayout viewContent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so subclasses and listeners have a Context without writing an outer "this".
        mContext = this;
        // The layout must be set before initView, because findViewById only searches the current
        // content view.
        setContentView(R.layout.common_firstlev);
        SystemApplication.getInstance().push(this);
        initView();
    }



    /**
     * A subclass that overrides this must call super, or the bar fields stay null and the two
     * click hooks are never wired.
     */
    protected void initView() {
        tvBarTitle = (TextView) findViewById(R.id.activity_head_text_title);
        btnBarBack = (Button) findViewById(R.id.activity_head_image_back);
        tvBarRight = (TextView) findViewById(R.id.activity_head_text_setting);
        ivBarRight = (ImageView) findViewById(R.id.activity_head_image_setting);
        viewContent = (LinearLayout) findViewById(R.id.viewContent);
        btnBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        tvBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick();
            }
        });


    }

    /**
     * Empty hook for the right-side text tap; the right-side image gets no listener here.
     */
    protected void onRightBtnClick(){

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


    /**
     * 设置后退按钮可视性
     *
     * @param visibility {@link View#VISIBLE}、{@link View#INVISIBLE} 或 {@link View#GONE}
     **/
    protected void setBackButtonVisibility(int visibility) {
        btnBarBack.setVisibility(visibility);
    }

    protected void setRightBarTextViewVisibility(int visibility){
        tvBarRight.setVisibility(visibility);
    }

    protected void setRightBarImageViewVisibility(int visibility){
        ivBarRight.setVisibility(visibility);
    }

    /**
     * 设置页面内容
     *
     * @param resource 布局资源id
     */
    public void setChildContentView(int resource) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout params are dropped; the params
        // below replace them.
        View inflate = inflater.inflate(resource, null);
        // Width fills the parent, height wraps, weight 1. Each call appends another child rather
        // than replacing the last one, so two calls leave two children sharing the spare space
        // equally.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        viewContent.addView(inflate, lparams);
        viewContent.setLongClickable(true);
    }

    /**
     * 设置页面内容
     *
     * @param view 内容视图
     */
    public void setChildContentView(View view) {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        viewContent.addView(view, lparams);
        viewContent.setLongClickable(true);
    }

    /**
     * 通过ViewGroup找到指定的View
     */
    public View findViewByPid(int id) {
        // Only the content area is searched, so the bar views cannot be found through this method.
        return viewContent.findViewById(id);
    }

    /**
     * 返回键处理
     */
    protected void onBackClick() {
        finish();
        // Called after finish with 0 and 0 so that no exit animation is played.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected <T extends View> T getViewById(int viewId) {
        // Unchecked cast; if the view is not of type T, a ClassCastException appears where the
        // caller assigns the result.
        return (T) findViewById(viewId);
    }
    /**
     * 打开Activity
     *
     * @param clazz  指定要打开的Activity
     * @param bundle 要传递给下一个Activity的参数
     */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent in = new Intent();
        // Builds an explicit intent from the application context; extras are added only when a
        // bundle is given.
        in.setClass(getApplicationContext(), clazz);
        if (bundle != null) {
            in.putExtras(bundle);
        }
        startActivity(in);
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /**
     * 根据参数打开一个新的页面
     */
    public void openActivtyForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开指定的界面
     */
    public void openActivtyForResult(Class<?> clazz, int requestCode) {
        openActivtyForResult(clazz, null, requestCode);
    }
}
