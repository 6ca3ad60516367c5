/*
 * Base fragment that binds views with ButterKnife, keeps the signed-in user read from cache, and
 * sends asynchronous HTTP requests with shared headers. Each response passes through the
 * MTOkHttpUtils filter. A result with code 200 hands the raw body to the caller's listener; any
 * other result goes to the onRequestFailed hook. onCreate must run before any load call, because
 * the progress dialog the loaders use is created there. reLoadUserInfoFromServer fetches the user
 * again, writes it to the cache, re-reads it and posts a refresh event.
 */
package com.code.family.tree.comm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.bean.UserOa;
import com.code.family.tree.bean.UserOaResp;
import com.code.family.tree.bean.req.GetUserInfoOa;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.eventbean.EventRefreshUserInfo;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.MTOkHttpUtils;
import com.code.family.tree.widget.CustomProgressDialog;
import com.evmelin.appdevcore.common.BaseFragment;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:复杂的业务逻辑放到这里，千万不要把业务逻辑直接写在Activity里
 */

public abstract class CommonFragmentOa extends BaseFragment {

    /**
     * Never null after onCreate: an empty UserOa takes its place when no user is cached.
     */
    protected UserOa currentUserInfo;
    /**
     * Created in onCreate; the loaders and the error listener call it, so they must not run before
     * that.
     */
    protected CustomProgressDialog mCustomProgressDialog;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    protected Unbinder unbinder;
    protected int requestType = 1;
    protected boolean isLastPage = false;

    @Override
    protected void initContainerView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields of subclasses to the view the base class inflated.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, which must have run first.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the cached user before the dialog is made, so subclasses see currentUserInfo as
        // soon as onCreate returns.
        reGetCurrentUserInfoCache();
        mCustomProgressDialog = CustomProgressDialog.createDialog(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void reGetCurrentUserInfoCache() {
        UserOa userInfo = CacheSpUtil.getCacheUserInfo(getContext());
        if (userInfo != null) {
            currentUserInfo = userInfo;
        } else {
            currentUserInfo = new UserOa();
        }
    }

    /**
     * Hook for subclasses, called with the filtered response on transport failure or on any code
     * other than 200.
     */
    protected void onRequestFailed(BaseRespFT respMsg) {
    }
    /**
     * requestLinstener is passed straight to setRequestType. Callers in this class use 1 by
     * default and 2 for the user-info reload. The body is sent as JSON only when parments is not
     * blank.
     */
    protected void loadData(String request_url, String parments, boolean showLoadIng, int requestLinstener, final RequestSuccessLinstener successLinstener) {
        //打开加载等待进度条
        if (showLoadIng) {
            mCustomProgressDialog.updateProgress("加载中...");
        }
        // Copied into a final local so the anonymous callbacks below can read it.
        final boolean isUseLoading = showLoadIng;
        HttpInfo.Builder requestBuilder = HttpInfo.Builder().setUrl(request_url).setRequestType(requestLinstener).addHeads(addHeaders());
        if(StringUtils.isNotBlank(parments)) {
            requestBuilder.addParamJson(parments);
        }
        HttpInfo httpInfo = requestBuilder.build();
        OkHttpUtil.getDefault(this).doAsync(
                httpInfo,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        //关闭进度条
                        if (isUseLoading) {
                            mCustomProgressDialog.closeProgrss();
                        }
                        // The filter also drives okRequestListener and reLoginListener, so an
                        // error toast or a re-login may happen before onRequestFailed runs.
                        BaseRespFT respMsg = MTOkHttpUtils.getInstance().proRespFilter(getContext(), info, okRequestListener, reLoginListener);
                        DebugUtil.debug("request on failed:" + info);
                        onRequestFailed(respMsg);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //关闭进度条
                        if (isUseLoading) {
                            mCustomProgressDialog.closeProgrss();
                        }
                        BaseRespFT respMsg = MTOkHttpUtils.getInstance().proRespFilter(getContext(), info, okRequestListener, reLoginListener);
                        // Success needs both code 200 and a listener. For example, code 200 with a
                        // null listener still ends in onRequestFailed.
                        if (respMsg.getCode() == 200) {
                            if (successLinstener != null) {
                                successLinstener.onSuccess(info.getRetDetail());
                                return;
                            }
                        }

                        onRequestFailed(respMsg);

                    }
                }
        );
    }
    /**
     * Same flow as loadData, except the parameters are always added as a form map rather than as
     * JSON.
     */
    protected void loadFormData(String request_url, Map<String,String> parments, boolean showLoadIng, int requestLinstener, final RequestSuccessLinstener successLinstener) {
        //打开加载等待进度条
        if (showLoadIng) {
            mCustomProgressDialog.updateProgress("加载中...");
        }
        final boolean isUseLoading = showLoadIng;
        HttpInfo.Builder requestBuilder = HttpInfo.Builder().setUrl(request_url).setRequestType(requestLinstener).addHeads(addHeaders()).addParams(parments);
        HttpInfo httpInfo = requestBuilder.build();
        OkHttpUtil.getDefault(this).doAsync(
                httpInfo,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        //关闭进度条
                        if (isUseLoading) {
                            mCustomProgressDialog.closeProgrss();
                        }
                        BaseRespFT respMsg = MTOkHttpUtils.getInstance().proRespFilter(getContext(), info, okRequestListener, reLoginListener);
                        DebugUtil.debug("request on failed:" + info);
                        onRequestFailed(respMsg);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //关闭进度条
                        if (isUseLoading) {
                            mCustomProgressDialog.closeProgrss();
                        }
                        BaseRespFT respMsg = MTOkHttpUtils.getInstance().proRespFilter(getContext(), info, okRequestListener, reLoginListener);
                        if (respMsg.getCode() == 200) {
                            if (successLinstener != null) {
                                successLinstener.onSuccess(info.getRetDetail());
                                return;
                            }
                        }

                        onRequestFailed(respMsg);

                    }
                }
        );
    }

    protected void loadData(String request_url, String parments, boolean showLoadIng, final RequestSuccessLinstener successLinstener) {
        // Defaults the request type to 1.
        loadData(request_url,parments,showLoadIng,1,successLinstener);
    }
    protected Map<String, String> addHeaders() {
        // With a cached token "abc" the headers are platform=android, ver=1, Authorization=abc.
        // With no token, Authorization is left out.
        String cacheUserToken = CacheSpUtil.getCacheUserToken(getContext());
        Map<String, String> header = new HashMap<>();
        header.put("platform", "android");
        header.put("ver", "1");
        if (cacheUserToken != null) {
            header.put("Authorization", cacheUserToken);
        }
        return header;
    }
    /**
     * Posts a GetUserInfoOa string as JSON with request type 2, with no failure handling beyond
     * the base hook.
     */
    protected void reLoadUserInfoFromServer(boolean isShowLoadIng) {
        GetUserInfoOa reqGetUserInfoMsg = new GetUserInfoOa();
        loadData(UrlConfig.getInstances().API_GET_USER_INFO(), reqGetUserInfoMsg.toString(),
                isShowLoadIng, 2, new RequestSuccessLinstener() {
                    @Override
                    public void onSuccess(String result) {
                        UserOaResp user = JSON.parseObject(result, UserOaResp.class);
                        // Goes on only when parsing gave an object and the current user id, as
                        // text, is not blank.
                        if (user != null && StringUtils.isNotBlank(String.valueOf(currentUserInfo.getUserId()))) {
                            DebugUtil.debug("刷新用户信息：获取了一遍用户信息：" + user.toString());
                            // Stores the server copy, persists its string form, then reloads from
                            // the cache so currentUserInfo matches what was saved. The event then
                            // tells other subscribers that the refresh is done.
                            currentUserInfo = user.getData();
                            CacheSpUtil.saveCacheUserInfo(getContext(), user.getData().toString());
                            reGetCurrentUserInfoCache();
                            EventBus.getDefault().post(new EventRefreshUserInfo(EventRefreshUserInfo.State.REFRESH_SUCCESSED));
                        }
                    }
                });
    }
    /**
     * Closes the dialog even when the request did not show it, then shows msg. The "" + prefix
     * turns a null message into the text "null" instead of failing.
     */
    protected MTOkHttpUtils.OkRequestListener okRequestListener = new MTOkHttpUtils.OkRequestListener() {
        @Override
        public void processError(String msg, String detail) {
            mCustomProgressDialog.closeProgrss();
            ViewUtil.showToast(getContext(), "" + msg);
        }

        @Override
        public void processDataSuccess(BaseRespFT baseEntity, String response) {

        }
    };
    /**
     * Called by the response filter; it hands control to the application's re-login flow using
     * this fragment's context.
     */
    protected MTOkHttpUtils.ReLoginListener reLoginListener = new MTOkHttpUtils.ReLoginListener() {
        @Override
        public void onReLogin() {
            DebugUtil.debug("token 过期了，需要重新登录！");
            SystemApplication.getInstance().reLoginOa(getContext());
        }
    };

    /**
     * Receives the raw response body; callers parse it themselves, as reLoadUserInfoFromServer
     * does with fastjson.
     */
    public interface RequestSuccessLinstener {
        void onSuccess(String result);
    }

}
