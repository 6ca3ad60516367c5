/*
 * A LinearLayout that inflates the loading layout and drives its GIF image and text label through
 * three states (loading, network error, no data) or hides itself. The constructor starts in the
 * loading state. After showNetError, a tap while the error image is shown calls the listener's
 * clickRefresh and switches back to loading.
 */
package com.tools.code.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.code.R;

import pl.droidsonroids.gif.GifImageView;

public class ProgressBarHelper extends LinearLayout {

	private final TextView tv_empty;
	private final GifImageView mIvLoading;

	private LayoutInflater inflater;
	public boolean isLoading = false;
	ProgressBarClickListener pcl;
	public Context context;

	public interface ProgressBarClickListener {
		void clickRefresh();
		void refreshLoginStatus();
	}

	public void setProgressBarClickListener(
			ProgressBarClickListener pcl) {
		this.pcl = pcl;
	}

	public ProgressBarHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// A hosting Context that implements the interface becomes the listener automatically;
		// setProgressBarClickListener can replace it later.
		if(context instanceof ProgressBarClickListener){
		this.pcl = (ProgressBarClickListener) context;
		}
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.loading, this);
		this.mIvLoading = (GifImageView) this.findViewById(R.id.pb_loading);
		this.tv_empty = (TextView) this.findViewById(R.id.empty);

		setLoading();
	}

	// 显示网络问题
	public void showNetError() {
		this.setVisibility(View.VISIBLE);
		isLoading = false;
		setFailure();
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// only retry while the error image is being shown
				if(getDrawable(R.drawable.net_error_tip).equals(mIvLoading.getDrawable().getConstantState())){
					pcl.clickRefresh();
					setLoading();
				}
			}
		});
	}

	/**
	 * Returns the resource's ConstantState because two Drawables loaded from one resource are
	 * distinct objects but share that state, so the click handler can compare them. API 21+ uses
	 * the theme-aware overload.
	 */
	private Drawable.ConstantState getDrawable(int id){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			return getResources().getDrawable(id, context.getTheme()).getConstantState();
		}else{
			return getResources().getDrawable(id).getConstantState();
		}
	}

	// 显示没有数据
	public void showNoData(int...arg) {
		this.setVisibility(View.VISIBLE);
	
		isLoading = false;
		// With no arguments, the default text and image are used. For example,
		// showNoData(R.string.x) shows text x with the default no_data_tip image, and a second
		// argument replaces the image.
		if(arg == null || arg.length == 0)arg = new int[]{R.string.no_data,R.drawable.no_data_tip};
		tv_empty.setText(arg[0]);
		mIvLoading.setImageResource(arg.length > 1 ? arg[1] : R.drawable.no_data_tip);
	}
	
    private void setLoading() {
        this.setVisibility(View.VISIBLE);
        tv_empty.setText(R.string.loading);
        mIvLoading.setImageResource(R.drawable.common_loading);
        // Only an AnimationDrawable needs an explicit start to animate.
        if(mIvLoading.getDrawable() instanceof AnimationDrawable)((AnimationDrawable) mIvLoading.getDrawable()).start();
    }

    private void setFailure() {
        tv_empty.setText(R.string.loading_failed);
        mIvLoading.setImageResource(R.drawable.net_error_tip);
    }

    // 不加载了
    public void goneLoading() {
        isLoading=false;
        this.setVisibility(View.GONE);
    }
    
    public void showLoading() {
        setLoading();
    }
}
