/*
 * Counts activity.elapsedTime up by one each second while activity.timedOut is true, stopping at
 * maxTime; each run schedules the next tick on a new Timer.
 */
package app.webview;

import com.privetro.jy_nllmsdk.mainclass.JYWebViewActiviy;

import java.util.Timer;
import java.util.TimerTask;

public class PageTimerTask extends TimerTask {

    public final JYWebViewActiviy activity;

    public PageTimerTask(JYWebViewActiviy activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if(!activity.timedOut){
            return;
        }
        if(activity.elapsedTime.equals(activity.maxTime)){
            return;
        }
        activity.elapsedTime += 1;
        // 每秒重新计时一次
        new Timer().schedule(new PageTimerTask(activity), 1000L);
    }
}
