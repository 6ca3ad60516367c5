/*
 * Runs a repeating timer on the main thread. On each tick it opens ActivityDialog when the app
 * flag isRuning is set and todayAdsSize is below totalAdsNum. onCreate arms the first tick, each
 * tick arms the next whatever it decided, and onDestroy cancels the pending one.
 */
package com.code.family.tree.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.code.family.tree.ad.ActivityDialog;
import com.code.family.tree.start.SystemApplication;

/**
 * 看广告得积分的定时提示：每隔intervalMin分钟，今日看广告次数未满totalAdsNum时弹出提示
 */
public class TimerService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable showAdTips = new Runnable() {
        @Override
        public void run() {
            SystemApplication app = SystemApplication.getInstance();
            // Both counters are read from the application object when the tick runs, so changes
            // made elsewhere take effect on the next tick.
            if (app.isRuning && app.todayAdsSize < app.totalAdsNum) {
                Intent intent = new Intent(TimerService.this, ActivityDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A service has no activity task of its own, so the intent needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                startActivity(intent);
            }
            schedule();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        schedule();
    }

    private void schedule() {
        // The interval is read again on every call, and values of zero or below become one minute.
        // For example, intervalMin 5 gives 5 * 60 * 1000 = 300000 ms.
        int minutes = Math.max(1, SystemApplication.getInstance().intervalMin);
        // Removing first keeps at most one tick queued, even if schedule runs twice.
        handler.removeCallbacks(showAdTips);
        handler.postDelayed(showAdTips, minutes * 60 * 1000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it, so the timer lives only as
        // long as this instance.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(showAdTips);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
