/*
 * Base activity for screens that fetch JSON from the server. loadData builds a request with common
 * headers and an optional JSON body, and httpRequest sends it asynchronously with a callback from
 * okHttpRequestCallback. Responses pass through the MTOkHttpUtils filter together with the shared
 * okRequestListener and reLoginListener. A code of 200 forwards the raw body to the caller's
 * RequestSuccessLinstener; anything else goes to the onRequestFailed hook. postFileForm and
 * postMutlFileForm follow the same response path for multipart uploads. reLoadUserInfoFromServer
 * uses loadData to refresh the cached user and announce the refresh on EventBus.
 */
package com.code.family.tree.comm;

import android.os.Bundle;
import android.view.View;

import com.code.family.tree.R;
import com.code.family.tree.bean.UserOaResp;
import com.code.family.tree.bean.req.GetUserInfoOa;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.comm.activity.AppBase4OaActivity;
import com.code.family.tree.eventbean.EventRefreshUserInfo;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.MTOkHttpUtils;
import com.code.family.tree.util.ThemeUtils;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class CommonRequestDataActivity<T> extends AppBase4OaActivity {
    /**
     * Request type used by both upload methods; the five-argument loadData shadows it with its own
     * parameter.
     */
    protected int  requestType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the theme after the base onCreate, for every subclass screen.
        ThemeUtils.getInstances().setActivityTheme(this);
    }

    private void setNoData(boolean isCanclick){
        View contentView = View.inflate(mContext, R.layout.layout_empty,null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtil.debug("\u91cd\u65b0\u8bf7\u6c42\uff01");
            }
        });
    }
    protected void loadData(String url,String loadParams,boolean isShowProgress,RequestSuccessLinstener linstener){
        // Short form that defaults the request type to 1.
        loadData(url,loadParams,isShowProgress, 1,linstener);
    }
    protected void loadData(String url,String loadParams,boolean isShowProgress,int requestType,RequestSuccessLinstener linstener){
        // The dialog update is posted to the UI thread, so loadData may be called from a worker
        // thread.
        if(isShowProgress){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressDialog("\u52a0\u8f7d\u4e2d...");
                }
            });
        }
        HttpInfo.Builder builder = HttpInfo.Builder()
                .setUrl(url)
                .setRequestType(requestType)
                .addHeads(addHeaders());
        // A blank parameter string sends no JSON body at all.
        if(!StringUtils.isBlank(loadParams)){
            builder.addParamJson(loadParams);
        }
        httpRequest(builder,linstener);
    }

    /**
     * 文件上传表单请求
     * @param url
     * @param filePath
     * @param isShowProgress
     * @param requestSuccessLinstener
     */
    protected void postFileForm(String url, String filePath, boolean isShowProgress, final RequestSuccessLinstener requestSuccessLinstener){
        if(isShowProgress){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressDialog("\u52a0\u8f7d\u4e2d...");
                }
            });
        }
        HttpInfo.Builder builder = HttpInfo.Builder()
                .setUrl(url)
                .setRequestType(requestType)
                .addHeads(addHeaders());
        // With a blank path no file part is added and the request is still sent; the form field is
        // always named file.
        if(!StringUtils.isBlank(filePath))
          builder.addUploadFile("file",filePath,new ProgressCallback(){
              @Override
              public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                  super.onProgressMain(percent, bytesWritten, contentLength, done);
                  DebugUtil.debug("\u4e0a\u4f20\u8fdb\u5ea6\uff1a"+percent);
                  // As soon as the upload reports done, the dialog is closed on the UI thread,
                  // before the server's answer arrives.
                  if (done)
                      runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                                  mCustomProgressDialog.closeProgrss();
                              }
                              closeProgressDialog();
                          }
                      });
              }
          });
        // The dialog is closed again when the answer arrives; the isShowing check skips the custom
        // dialog if it is already closed.
        OkHttpUtil.getDefault(this).doUploadFileAsync(builder.build(), new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                super.onResponseMain(filePath, info);
                //关闭进度对话框
                if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                    mCustomProgressDialog.closeProgrss();
                }
                closeProgressDialog();
                //解析服务器返回的数据，如果是过期token，需要重新登陆
                BaseRespFT ft= MTOkHttpUtils.getInstance().proRespFilter(mContext, info,okRequestListener , reLoginListener);
                // A code of 200 with a listener passes the raw body on; any other code, or a null
                // listener, goes to onRequestFailed.
                if (ft.getCode()==200 && requestSuccessLinstener!=null){  //成功回调
                    requestSuccessLinstener.onSuccess(info.getRetDetail());
                }else
                    onRequestFailed(ft);  //错误消息
            }
        });
    }

    /**
     * 上传多个图片，
     * @param url
     * @param filePaths
     * @param isShowProgress
     * @param requestSuccessLinstener
     */
    protected void postMutlFileForm(String url, String[] filePaths, boolean isShowProgress,final RequestSuccessLinstener requestSuccessLinstener){
        if(isShowProgress){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressDialog("\u52a0\u8f7d\u4e2d...");
                }
            });
        }
        HttpInfo.Builder builder = HttpInfo.Builder()
                .setUrl(url)
                .setRequestType(requestType)
                .addHeads(addHeaders());
        // Each path is added under the same field name file with its own progress callback; a null
        // or empty array sends the request with no files.
        if(filePaths!=null&&filePaths.length>0)
            for (int i = 0; i < filePaths.length; i++) {
                builder.addUploadFile("file",filePaths[i],new ProgressCallback(){
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                        super.onProgressMain(percent, bytesWritten, contentLength, done);
                        DebugUtil.debug("\u4e0a\u4f20\u8fdb\u5ea6\uff1a"+percent);
                        // Each file's callback closes the dialog as soon as that file reports
                        // done.
                        if (done)
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                                        mCustomProgressDialog.closeProgrss();
                                    }
                                    closeProgressDialog();
                                }
                            });
                    }
                });
            }

        OkHttpUtil.getDefault(this).doUploadFileAsync(builder.build(), new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                super.onResponseMain(filePath, info);
                //关闭进度对话框
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                            mCustomProgressDialog.closeProgrss();
                        }
                        closeProgressDialog();
                    }
                });
                //解析服务器返回的数据，如果是过期token，需要重新登陆
                BaseRespFT ft= MTOkHttpUtils.getInstance().proRespFilter(mContext, info,okRequestListener , reLoginListener);
                if (ft.getCode()==200 && requestSuccessLinstener!=null){  //成功回调
                    requestSuccessLinstener.onSuccess(info.getRetDetail());
                }else
                    onRequestFailed(ft);  //错误消息
            }
        });

    }

    /**
     * 发起网络请求
     * @param builder
     */
    private void httpRequest(HttpInfo.Builder builder, RequestSuccessLinstener linstener){
        // Sends asynchronously through the default client for this activity, with a callback that
        // holds the caller's listener.
        OkHttpUtil.getDefault(this).doAsync(builder.build(), okHttpRequestCallback(linstener));
    }
    /**
     * Both outcomes close the progress dialog on the UI thread first, then run the response
     * filter, which may call okRequestListener or reLoginListener before this callback decides
     * what to forward.
     */
    private Callback okHttpRequestCallback(final RequestSuccessLinstener requestSuccessLinstener){
        return new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                //关闭进度条
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                            mCustomProgressDialog.closeProgrss();
                        }
                        closeProgressDialog();
                    }
                });
                //解析服务器返回的数据，如果是过期token，需要重新登陆
                BaseRespFT ft= MTOkHttpUtils.getInstance().proRespFilter(mContext, info,okRequestListener , reLoginListener);
                // Transport failures always go to onRequestFailed and never reach the success
                // listener.
                DebugUtil.debug("request on failed:"+info);
                //错误消息
                onRequestFailed(ft);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                //关闭进度对话框
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                            mCustomProgressDialog.closeProgrss();
                        }
                        closeProgressDialog();
                    }
                });
                //解析服务器返回的数据，如果是过期token，需要重新登陆
                BaseRespFT ft= MTOkHttpUtils.getInstance().proRespFilter(mContext, info,okRequestListener , reLoginListener);

                // Success needs code 200 and a non-null listener; the listener gets the unparsed
                // body text.
                if (ft.getCode()==200 && requestSuccessLinstener!=null){  //成功回调
                    requestSuccessLinstener.onSuccess(info.getRetDetail());
                }else
                    onRequestFailed(ft);  //错误消息
            }
        };
    }
    /**
     * 请求成功事件
     */
    public interface RequestSuccessLinstener{
        /**
         * Receives the raw response body, which the caller parses.
         */
        void onSuccess(String ansData);
    }
    /**
     * Hook for subclasses; by default a failed response is ignored here.
     */
    protected void onRequestFailed(BaseRespFT ft) {
    }

    /**
     * 请求服务器端异常处理
     */
    protected MTOkHttpUtils.OkRequestListener okRequestListener = new MTOkHttpUtils.OkRequestListener() {
        @Override
        public void processDataSuccess(BaseRespFT ft,String msg) {
        }

        @Override
        public void processError(final String errorMsg, String detail) {
            // Posted to the UI thread because the filter may call this from a network callback.
            // Concatenating with an empty string turns a null message into the text null.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
                        mCustomProgressDialog.closeProgrss();
                    }
                    closeProgressDialog();
                    ViewUtil.showToast(mContext,""+errorMsg);
                }
            });
        }
    };

    /**
     * token无效时，重新登陆
     */
    protected MTOkHttpUtils.ReLoginListener reLoginListener = new MTOkHttpUtils.ReLoginListener() {
        @Override
        public void onReLogin() {
            //需要重新登陆
            DebugUtil.debug("token \u8fc7\u671f\u4e86\uff0c\u9700\u8981\u91cd\u65b0\u767b\u5f55\uff01");
            SystemApplication.getInstance().reLoginOa(mContext);
        }
    };

    /**
     *  构建请求头，带上缓存中的用户token
     */
    protected Map<String,String> addHeaders() {
        // Every request carries the platform and ver headers. Authorization holds the cached token
        // as stored, and is omitted when no token is cached.
        String token = CacheSpUtil.getCacheUserToken(mContext);
            Map<String,String> headers = new HashMap<>();
            headers.put("platform","android");
            headers.put("ver","1");
            if (token!=null){
                headers.put("Authorization", token);
            }
            return headers;
    }
    /**
     * 从服务器重新加载用户信息
     */
     protected void reLoadUserInfoFromServer(final boolean isShowLoadingIcon){
        GetUserInfoOa getUserInfoResq = new  GetUserInfoOa();
        // Sends the user-info request as request type 2, with the request object's string form as
        // the JSON body.
        loadData(UrlConfig.getInstances().API_GET_USER_INFO(),getUserInfoResq.toString(), isShowLoadingIcon, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String ansData) {
                // If parsing yields null, nothing changes and no event is posted.
                final UserOaResp userOaResp = ParseJson(ansData,UserOaResp.class);

                if (userOaResp != null &&!StringUtils.isBlank(String.valueOf(currentUserInfo.getUserId()))) {
                    DebugUtil.debug("\u5237\u65b0\u7528\u6237\u4fe1\u606f\uff1a\u83b7\u53d6\u4e86\u4e00\u904d\u7528\u6237\u4fe1\u606f\uff1a"+userOaResp.toString());
                    // Updates the in-memory user, saves it to the cache and reloads the cached
                    // copy. Other screens are then told through EventBus that the refresh
                    // succeeded.
                    currentUserInfo = userOaResp.getData();
                    //刷新缓存中的用户信息
                    CacheSpUtil.saveCacheUserInfo(mContext,userOaResp.getData().toString());
                    reGetCurrentUserInfoCache();

                    EventBus.getDefault().post(new EventRefreshUserInfo(EventRefreshUserInfo.State.REFRESH_SUCCESSED));

                }
            }
        });

    }

}
