package com.tools.code.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tools.code.R;
import com.tools.code.exception.CommmonException;
import com.tools.code.manager.RequestManager;
import com.tools.code.request.https.VolleyDataRequester;
import com.tools.code.utils.ToastUtils;
import com.tools.code.utils.VolleyErrorHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements ProgressBarHelper.ProgressBarClickListener{

    protected Context context;
    protected View view;
    protected Toolbar toolbarBack;
    protected TextView tvTitle;
    protected ImageView ivLeftbar;
    protected TextView tvRightbar;

    protected MProgressWheel mMProgressWheel;

    protected int method = Request.Method.GET;

    protected int year;
    protected int month;
    protected int day;

    protected ProgressBarHelper mPbHelper;
    TextView mToolbarTitle;

    public interface FragmentLoginListener {
        void fragmentLogin();
    }

    public FragmentLoginListener fragmentLoginListener;
    protected abstract int getContentViewResId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            if (getContentViewResId() > 0) {
                view = inflater.inflate(getContentViewResId(), container, false);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layoutInit(inflater, savedInstanceState);
                initContainerView();
            }
        }
        doUpdateView();
        getCurrentDate();

        mToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mPbHelper = (ProgressBarHelper) view.findViewById(R.id.pb_helper);
        mMProgressWheel = (MProgressWheel) view.findViewById(R.id.progress_wheel);
        toolbarBack = (Toolbar) view.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            tvTitle = (TextView) toolbarBack.findViewById(R.id.tv_title);
            ivLeftbar = (ImageView) toolbarBack.findViewById(R.id.iv_leftbar);
            tvRightbar = (TextView) toolbarBack.findViewById(R.id.tv_rightbar);
            ivLeftbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        if(mPbHelper != null)
            mPbHelper.setProgressBarClickListener(this);

        setHasOptionsMenu(true);

        return view;
    }

    protected <T extends View> T getViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceState) {
    }

    protected void initContainerView() {
    }

    protected void doUpdateView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelPendingRequests(this);
        VolleyDataRequester.withDefaultHttps(getActivity())
                .cancelPendingRequests(this);
    }

    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(mPbHelper != null)
                    mPbHelper.showNetError();
                if(mMProgressWheel!=null){
                    mMProgressWheel.setVisibility(View.GONE);
                }
                if(error instanceof CommmonException)
                    if("1003003".equals(((CommmonException)error).getStatusMessage().getCode())) //登录失效
                        refreshLoginStatus();
                ToastUtils.showShort(VolleyErrorHelper.getMessage(error, context));
            }
        };
    }

    protected VolleyDataRequester.ResponseErrorListener errorHttpsListener() {
        return new VolleyDataRequester.ResponseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(mPbHelper != null)
                    mPbHelper.showNetError();
                if(mMProgressWheel!=null){
                    mMProgressWheel.setVisibility(View.GONE);
                }
                if(error instanceof CommmonException){
                    CommmonException commonException = (CommmonException) error;
                    Log.i("test" , commonException.getStatusMessage().getCode());
                    if("1003003".equals(commonException.getStatusMessage().getCode()))
                        refreshLoginStatus(); //登录失效
                }
                ToastUtils.showShort(VolleyErrorHelper.getMessage(error, context));
            }
        };
    }

    protected void setTitle(String title) {
        mToolbarTitle.setText(title);
    }

    protected Map<String, String> getParamMap() {
        return Collections.emptyMap();
    }

    protected int getmethod() {
        return Request.Method.GET;
    }

    @Override
    public void refreshLoginStatus() {
        login();
    }

    @Override
    public void clickRefresh() {

    }

    public void login(){
        this.fragmentLoginListener.fragmentLogin();
    }

    public void getCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        Date mTime = new Date();
        calendar.setTime(mTime);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
    }

    public BaseFragment setFragmentLoginListener(FragmentLoginListener fragmentLoginListener){
        this.fragmentLoginListener = fragmentLoginListener;
        return this;
    }
}
