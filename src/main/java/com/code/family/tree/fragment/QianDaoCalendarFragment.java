/*
 * Shows the current user's sign-in calendar for this month and lets them sign in, with each
 * sign-in gated behind a rewarded video ad. After the view is created, it fetches the sign-in
 * records and the rule text. The record dates are handed to the shared DPCManager cache, which
 * marks those days in a freshly built DatePicker2. Tapping a day or the button runs doQianDao,
 * which either posts the sign-in directly or offers the ad; the ad path signs in only when the
 * video is watched to the end. The flags isInitAdSuccess, canShowAd and isNoAdServer are written
 * by the ad listener callbacks and read on each tap.
 */
package com.code.family.tree.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.activity.UserInfoSettingActivity;
import com.code.family.tree.bean.RespQianDaoMonthList;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.bean.resp.RespQindaoConfig;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.widget.CustomProgressDialog;
import com.google.gson.Gson;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.test.sign_calender.DPCManager;
import com.test.sign_calender.DPDecor;
import com.test.sign_calender.DPMode;
import com.test.sign_calender.DatePicker;
import com.test.sign_calender.DatePicker2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QianDaoCalendarFragment extends CommonFragmentOa {
    @BindView(R.id.ll_cal)
    LinearLayout llCal;
    @BindView(R.id.btn_qiandao)
    Button btnQiandao;
    @BindView(R.id.tv_config_info)
    TextView tv_config_info;

    private CustomProgressDialog customProgressDialog;


    /**
     * Set only by onVideoAdLoadError when the error code is 500420; once true, doQianDao skips the
     * ad and signs in directly.
     */
    private boolean isNoAdServer = false;//关闭广告服务

    /**
     * Both this and canShowAd must be true for showAalert to offer the video; both are cleared
     * when the preload fails.
     */
    private boolean isInitAdSuccess = false;//广告是否初始化成功
    /**
     * Set from isReady after a successful load, so it tracks whether the placement can actually be
     * shown.
     */
    private boolean canShowAd = false;//是否可以展示广告

    private WindRewardAdRequest windRewardAdRequest;
    private WindRewardedVideoAd windRewardedVideoAd;//激励视频广告控制器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the view exists, so the ad can load before the user can tap
        // sign-in.
        rewardVideoAd();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before any request because qianDao later updates its text and would throw if the
        // dialog were still null.
        customProgressDialog = CustomProgressDialog.createDialog(getActivity());
        customProgressDialog.updateProgress("数据加载中...");
        getQianDao();
        getQianDaoConf();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The decoration dates live in the DPCManager singleton, so they are cleared with the view
        // to keep them out of the next calendar built.
        DPCManager.getInstance().clearnDATE_CACHE();
    }

    /**
     * Rebuilds the calendar from scratch each time the records arrive, including the refresh after
     * a sign-in. It clears the shared cache and the old picker, shows the current month, wires day
     * taps and the button to doQianDao, and marks every recorded date.
     */
    private void myCalendar(List<String> data) {
        DPCManager.getInstance().clearnDATE_CACHE();
        if(llCal!=null)
            llCal.removeAllViews();
        final DatePicker2 picker = new DatePicker2(getContext());
        picker.setMode(DPMode.SINGLE);
        picker.setFestivalDisplay(false);
        picker.setHolidayDisplay(false);
        picker.setDeferredDisplay(false);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January (0) is passed to setDate as 1.
        int month = cal.get(Calendar.MONTH) + 1;

        picker.setDate(year, month);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                doQianDao();
            }
        });
        btnQiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQianDao();
            }
        });

        // Keeps the first ten characters of each record, so a value of yyyy-MM-dd HH:mm:ss form
        // becomes its yyyy-MM-dd part; entries shorter than ten characters are dropped.
        List<String> dates = new ArrayList<>();
        if (data != null) {
            for (String d : data) {
                if (d.length() >= 10) {
                    dates.add(d.substring(0, 10));
                }
            }
        }

        // The picker draws the signin image on each day held in the cache; any exception while
        // decoding or drawing is only printed.
        picker.setDPDecor(new DPDecor() {

            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setAntiAlias(true);
                try {
                    Bitmap b = BitmapFactory.decodeResource(getContext()
                            .getResources(),
                            R.mipmap.signin);
                    canvas.drawBitmap(b, rect.centerX(),
                            rect.centerY(),
                            paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // With no dates, the cache stays empty after the clear above, so the month shows no marks.
        if (dates != null && dates.size() > 0) {
            DPCManager.getInstance().setDecorBG(dates);
        }

        llCal.addView(picker);


    }


    /**
     * Fetches the sign-in rule text; a blank rule hides the text view instead of showing the
     * heading alone.
     */
    private void getQianDaoConf() {
        loadData(UrlConfig.getInstances().api_get_sign_config(), null, false, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                RespQindaoConfig respQindaoConfig = JSON.parseObject(data, RespQindaoConfig.class);
                if (StringUtils.isNotBlank(respQindaoConfig.getData())) {
                    tv_config_info.setText("签到规则:\n" + respQindaoConfig.getData());
                    tv_config_info.setVisibility(View.VISIBLE);
                } else {
                    tv_config_info.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Always rebuilds the calendar, passing null when the list is missing or empty so the month
     * still appears without marks.
     */
    private void getQianDao() {
        loadData(UrlConfig.getInstances().api_get_sign_record(), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                RespQianDaoMonthList respQianDaoRecord = new Gson().fromJson(data, RespQianDaoMonthList.class);
                if (respQianDaoRecord != null && respQianDaoRecord.getData() != null && respQianDaoRecord.getData().size() > 0) {
                    myCalendar(respQianDaoRecord.getData());
                } else {
                    myCalendar(null);
                }
            }
        });
    }


    /**
     * 执行签到
     */
    private void doQianDao() {


        // Sign-in needs a surname in the user profile; without one the user is sent to the
        // settings screen and nothing is posted.
        if (StringUtils.isBlank(currentUserInfo.getSurname())) {
            ViewUtil.showToast(getContext(), "请先完善用户信息！");
            startActivity(new Intent(getActivity(), UserInfoSettingActivity.class));
            return;
        }
        // isNoAdServer is set only by an ad load error, so until then every tap goes through the
        // ad prompt.
        if (isNoAdServer) {
            qianDao();
        } else {
            showAalert();
        }
    }

    private void showAalert() {
        // If the ad is not loaded and ready, the user is asked to retry and no sign-in is posted.
        if (canShowAd && isInitAdSuccess) {

            AppUtils.showAlertOa(getContext(), "提示", "观看视频可以免费获取积分，是否观看视频？",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The sign-in itself happens later in onVideoAdClosed, and only if the
                            // video ran to completion.
                            windRewardedVideoAd.show(getActivity(), windRewardAdRequest);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        // Cancelling leaves the day unsigned; no request is made.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
            );
        } else {
            ViewUtil.showToast(getContext(), "操作太快，请稍后重试！");
        }
    }


    /**
     * Posts today's sign-in. On success it shows the server message, or a default text when the
     * message is blank. It then refetches the records to redraw the calendar and reloads the user
     * info from the server.
     */
    private void qianDao() {

        try {
            customProgressDialog.updateProgress("签到中...");
            loadData(UrlConfig.getInstances().api_post_sign_today(), null, true, 1, new RequestSuccessLinstener() {
                @Override
                public void onSuccess(String data) {
                    BaseRespFT baseRespFT = JSON.parseObject(data, BaseRespFT.class);
                    ViewUtil.showToastLongTime(getContext(), StringUtils.isNotBlank(baseRespFT.getMsg()) ? baseRespFT.getMsg() : "签到成功！");
                    getQianDao();
                    reLoadUserInfoFromServer(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_qiandao_calendar;
    }

    /**
     * 激励视频广告初始化
     */
    private void rewardVideoAd() {

        // A shared SDK instance, so the listener set below replaces any earlier one.
        windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();

        windRewardAdRequest = new WindRewardAdRequest("YOUR_PLACEMENT_ID", null, null);
        windRewardedVideoAd.loadAd(getActivity(), windRewardAdRequest);
        // Captured once so the toasts in the close callback use this context.
        final Context mContext = getContext();
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String s) {
                DebugUtil.debug("--------onVideoAdPreLoadSuccess-------------");
                isInitAdSuccess = true;
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                DebugUtil.debug("--------onVideoAdPreLoadFail-------------");
                isInitAdSuccess = false;
                canShowAd = false;
            }

            @Override
            public void onVideoAdLoadSuccess(String s) {
                DebugUtil.debug("--------onVideoAdLoadSuccess-------------");
                isInitAdSuccess = true;
                try {
                    // isReady decides canShowAd; if it throws IllegalArgumentException, the
                    // previous value is kept.
                    if (windRewardedVideoAd.isReady(windRewardAdRequest.getPlacementId())) {
                        canShowAd = true;
                    } else {
                        canShowAd = false;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoAdPlayStart(String s) {
                DebugUtil.debug("---------onVideoAdPlayStart----------");
            }

            @Override
            public void onVideoAdPlayEnd(String s) {
                DebugUtil.debug("---------onVideoAdPlayEnd----------" + s);
            }

            @Override
            public void onVideoAdClicked(String s) {
                DebugUtil.debug("--------onVideoAdClicked------激励视频广告CTA点击事件监听-");
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                DebugUtil.debug("---------onVideoAdClosed----------" + windRewardInfo.isComplete());
                // Only a fully watched video leads to qianDao; closing early just shows a toast.
                if (windRewardInfo.isComplete()) {
                    DebugUtil.debug("-------签到操作！！！！-------");
                    ViewUtil.showToast(mContext, "激励视频播放完成！");
                    qianDao();
                } else {
                    DebugUtil.debug("-------激励视频广告关闭！-------");
                    Toast.makeText(mContext, "您没有看完激励视频广告，暂时无法获取积分！", Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                DebugUtil.debug("-----------加载视频失败----onVideoAdLoadError------" + windAdError.getMessage());
                // Only this error code switches the fragment to direct sign-in; any other load
                // error leaves the ad flags unchanged.
                if (windAdError.getErrorCode() == 500420) {
                    DebugUtil.debug("关闭了广告服务，可以直接签到");
                    isNoAdServer = true;
                } else {
                    DebugUtil.debug("-----------加载视频失败----onVideoAdLoadError------" + windAdError.getMessage());
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
                DebugUtil.debug("-----------激励视频广告错误----onVideoAdPlayError------" + windAdError.getMessage());
            }
        });
    }
}
