/*
 * Runs the app's startup: the splash activity requests the required permissions, shows a
 * full-screen splash ad, checks the server for a newer app version and then routes to SMS login or
 * to the main tabs. The flag pair mStarted and mAppStarted makes next() and startApp() each run
 * once, however many of the ad-closed, ad-failed and resume callbacks fire. After a resume that
 * follows a pause, next() is also called. Every network step goes through loadData with a success
 * listener, and failures arrive in onRequestFailed, which uses the same flags to tell which step
 * failed. Two ad-config requests run alongside and store their numbers on the application
 * singleton.
 */
package com.code.family.tree;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.code.family.tree.bean.UserOaResp;
import com.code.family.tree.bean.req.GetUserInfoOa;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.bean.resp.RespAd;
import com.code.family.tree.bean.resp.RespShopType;
import com.code.family.tree.bean.resp.RespVersion;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.VersionCheckUtils;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends CommonRequestDataActivity implements EasyPermissions.PermissionCallbacks {
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Only these two permissions are checked and requested at startup; the splash ad is not loaded
     * until both are held.
     */
    String[] permsNeed = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final int REQUEST_CODE_PERMISSION = 124;
    private String localUserName;
    private String tokenLocal;

    private Context mContext;

    @Override
    protected void onResume() {
        super.onResume();
        // A pause followed by a resume, for example after the user opens the ad and comes back,
        // counts as the ad being done and moves startup on.
        if (mPaused) {
            next();
        }
        mPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    private FrameLayout mSpAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpAdContainer = findViewById(R.id.ad_container);
        mContext = this;
        // The stored account name is later sent as the user id when fetching the profile, so an
        // empty value sends the user to login.
        this.localUserName = mPreferUtil.getString("u_account");
        this.tokenLocal = CacheSpUtil.getCacheUserToken(mContext);
        toggleHeadTitle(false);
        String netHost = CacheSpUtil.getCustomServerPort(mContext);
        // The custom host is set before any request is made, so the ad-config and later calls go
        // to the server the user chose.
        UrlConfig.getInstances().setCustomHost(netHost);
        loadAdConfig();
        methodRequiresTwoPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean isLauncher() {
        Intent i = getIntent();
        // Only a MAIN plus LAUNCHER intent counts as a real launch; for any other intent next()
        // closes the activity without checking for a version or login.
        if (i != null && i.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(i.getAction())) {
            return true;
        }
        return false;
    }

    private void next() {
        // Without this guard, the ad-close callback followed by onResume could start the version
        // check twice.
        if (mStarted) return;
        mStarted = true;
        if (isLauncher()) {
            doVersionCheck();
        } else {
            DebugUtil.debug("no nothing!");
            // Passing zero for both animations closes the splash without a visible transition.
            finish();
            overridePendingTransition(0, 0);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave the splash while startup
        // is running.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {

            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean mPaused;
    // next()与startApp()各只走一次（广告关闭、加载失败与onResume都会调用next()）
    private boolean mStarted;
    /**
     * Stays false until routing has begun, which lets onRequestFailed tell a failed version check
     * apart from a later failed request.
     */
    private boolean mAppStarted;


    private void loadsigSplashAd() {
        String placementId = "YOUR_PLACEMENT_ID";
        String appId = null;
        String mBackUrl = null;
        WindSplashAdRequest request = new WindSplashAdRequest(placementId, appId, mBackUrl);
        // The fetch delay is passed to the SDK; whether the ad loads or fails, one of the listener
        // callbacks below calls next().
        request.setFetchDelay(5);
        request.setAppTitle("");
        request.setAppDesc("");

        WindSplashAD wSplashAD = new WindSplashAD(this, request, new WindSplashADListener() {

            @Override
            public void onSplashAdSuccessLoad() {
            }

            @Override
            public void onSplashAdSuccessPresent() {
            }

            // Splash ad failed to load: continue startup
            @Override
            public void onSplashAdFailToLoad(WindAdError error, String placementId) {
                next();
            }

            // Ad was clicked
            @Override
            public void onSplashAdClicked() {

            }

            // Ad closed: continue startup
            @Override
            public void onSplashClosed() {
                next();
            }
        });
        wSplashAD.loadAdAndShow(mSpAdContainer);
    }

    private void startApp() {
        if (mAppStarted) return;
        mAppStarted = true;
        // Both a cached token and an account name are needed to skip login; if either is blank,
        // for example after logout, the login screen opens.
        if (StringUtils.isNotBlank(tokenLocal) && StringUtils.isNotBlank(this.localUserName)) {
            loadUserinfo(localUserName);
        } else {
            toLogin();
        }

    }

    private void toLogin() {
        startActivity(new Intent(this, LoginWithSmsActivity.class));
        finish();
    }

    private void toMain() {
        // The shop categories are cached before the main tabs open; if this request fails,
        // onRequestFailed still opens the main tabs.
        loadData(UrlConfig.getInstances().api_get_shop_type(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String msgOs) {
                RespShopType cv = JSONObject.parseObject(msgOs, RespShopType.class);
                // A null parse result only skips the cache write; navigation to the main tabs
                // still goes ahead.
                if (cv != null)
                    CacheSpUtil.saveGoodTypes(SplashActivity.this.mContext, cv);
                Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private void methodRequiresTwoPermission() {
        if (EasyPermissions.hasPermissions(this, permsNeed)) {
            // The permission dialog pauses the activity, so the flag is cleared here; otherwise
            // the resume that follows would call next() and skip the ad. The annotation re-runs
            // this method once the permissions are granted.
            mPaused = false;
            loadsigSplashAd();
        } else {
            EasyPermissions.requestPermissions(this, "请赋予App必需的权限！", REQUEST_CODE_PERMISSION, permsNeed);
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        DebugUtil.debug("onPermissionsGranted:" + i + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (list != null && list.size() > 0) {
            // This only logs a message; the flow stays on the splash until the permissions are
            // granted or the settings screen returns.
            if (!list.containsAll(Arrays.asList(permsNeed))) {
                DebugUtil.error("必须的权限没有全部受用------");
            }
        }

        // When the user has chosen never to be asked again, the only way forward is the system
        // settings page, which comes back through onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setRationale("请赋予必要的权限!")
                    .build()
                    .show();
        } else {
            DebugUtil.error("权限没有全部授权，系统功能部分受限！");
            ViewUtil.showToast(mContext, "权限没有全部授权，系统功能部分受限！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the settings screen checks the permissions again, and the ad loads if
        // both are now held.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            methodRequiresTwoPermission();
        }
    }

    private void loadUserinfo(String userId) {
        GetUserInfoOa oa = new GetUserInfoOa();
        oa.setUserId(userId);
        // The account name is sent as the user id; the parsed profile is cached so later screens
        // can read it.
        loadData(UrlConfig.getInstances().API_GET_USER_INFO(), oa.toString(), false, 2, new RequestSuccessLinstener() {

            @Override
            public void onSuccess(String msgOs) {
                UserOaResp resp = ParseJson(msgOs, UserOaResp.class);
                // A null response skips caching but still continues to the main tabs, so a bad
                // profile reply does not block startup.
                if (resp != null) {
                    currentUserInfo = resp.getData();
                    CacheSpUtil.saveCacheUserInfo(SplashActivity.this.mContext, currentUserInfo.toString());
                    DebugUtil.debug("获取用户信息成功！");
                }
                toMain();

            }
        });

    }

    @Override
    protected void onRequestFailed(BaseRespFT resp) {
        super.onRequestFailed(resp);
        // 启动流程开始前失败的只是广告配置；版本检查失败时照常检查登录
        if (isFinishing() || !mStarted) return;
        // mStarted is true but routing has not begun, so the failed request was the version check;
        // login is checked as usual.
        if (!mAppStarted) {
            startApp();
            return;
        }
        // Any failure after routing has begun, whether the user info or the shop types, still
        // lands on the main tabs.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    private void doVersionCheck() {
        JSONObject params = new JSONObject();
        loadData(UrlConfig.getInstances().API_LAST_VERSION(), params.toJSONString(), false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String msgOs) {
                RespVersion cv = JSON.parseObject(msgOs, RespVersion.class);
                // Only a strictly higher server version code shows the dialog: server 12 against
                // installed 11 prompts, while 11 against 11 goes straight to startApp.
                if (cv != null && cv.getData().getCurrentAndroidVersion() > AppUtils.getAppVersionCode(mContext)) {
                    DebugUtil.debug("有新版本，需要升级！");
                    VersionCheckUtils.doShowVerisonUpdateDialog(mContext, cv.getData().getAndroidUpdateAddress(),
                            "检测到新版本，请升级!\n\n最新版本：V" + cv.getData().getCurrentAndroidVersionName() + "\n更新内容：" + cv.getData().getAndroidUpdateContent()
                            , cv.getData().isAndroidUpdateForce(), new ForceUpdateListener() {
                                @Override
                                public void onShouldForceUpdate() {
                                    ViewUtil.showToast(mContext, "需要升级到最新版本才能正常使用！");
                                    // A forced update that the user declines closes the splash, so
                                    // the app cannot be used on the old version.
                                    finish();
                                }

                            }, new VersionCheckUtils.UpdateCheckListener() {

                                @Override
                                public void noNewVersion() {
                                    startApp();
                                }

                                @Override
                                public void checkVersionError(String error) {
                                    startApp();
                                }

                                @Override
                                public void doCancel() {
                                    startApp();
                                }

                                @Override
                                public void doingUpdataVerison() {
                                }
                            });
                } else {
                    // A null response or an up-to-date version goes straight on to login or the
                    // main tabs.
                    startApp();
                }
            }
        });
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_splash;
    }

    private void loadAdConfig() {
        loadData(UrlConfig.getInstances().api_get_ad_interval_min(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String msgOs) {
                RespAd sData = JSON.parseObject(msgOs, RespAd.class);
                if (sData != null && sData.getCode() == 200) {
                    // The data field arrives as a string and is parsed as whole minutes; if it is
                    // not numeric, parseInt throws NumberFormatException.
                    SystemApplication.getInstance().intervalMin = Integer.parseInt(sData.getData());
                    DebugUtil.debug("设置广告周期为" + SystemApplication.getInstance().intervalMin + "分钟");
                }
            }
        });
        // This second request is independent of the first and can finish in either order; it sets
        // how many ads may be shown.
        loadData(UrlConfig.getInstances().api_get_ad_point_times_num(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String msgOs) {
                RespAd sData = JSON.parseObject(msgOs, RespAd.class);
                if (sData != null && sData.getCode() == 200) {
                    SystemApplication.getInstance().totalAdsNum = Integer.parseInt(sData.getData());
                    DebugUtil.debug("设置广告次数为" + SystemApplication.getInstance().totalAdsNum + "次");
                }
            }
        });
    }
}
