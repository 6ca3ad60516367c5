/*
 * Plays one ad video on a SurfaceView through a MediaPlayer and tracks its own state code in
 * currentState. setVideoPath, or startPlayback when nothing is ready, opens a fresh player and
 * prepares it in the background. When preparation ends, the video size is stored, layout is redone
 * and playback starts if playWhenPrepared is set. Surface callbacks attach or detach the display
 * separately from the player, so either may come first. Errors set state -1 and are reported
 * through ReportHandler before the app's error listener is asked.
 */
package com.pelridex.sdk.ad.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelridex.sdk.ad.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告视频播放View: MediaPlayer准备好后按目标状态播放, Surface就绪时接上画面
 */
public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback {
    // 状态: -1 出错, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 已暂停, 5 播放完毕
    private int currentState = 0;
    /**
     * Set by startPlayback when it had to reopen the player, and read once preparation completes.
     * Pause, completion, error and release all clear it.
     */
    private boolean playWhenPrepared;
    private boolean fitXY;
    private int videoWidth;
    private int videoHeight;
    private String path;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    /**
     * Ad identifiers copied into every video_error report. They stay null unless the caller
     * assigns them.
     */
    public String slotId;
    public String uuid;
    public String adxInfo;
    public MediaPlayer mediaPlayer;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering for surface callbacks lets the player get its display whenever the surface
        // is created, even after the player was built.
        getHolder().addCallback(this);
        setFocusable(true);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setVideoPath(String path) {
        this.path = path;
        // Each new path discards the current player and starts preparing the new one at once.
        // Playback begins only after startPlayback.
        openVideo();
    }

    // true: 拉伸填满; false: 保持视频比例
    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
        requestLayout();
    }

    public int getCurrentState() {
        return currentState;
    }

    private void openVideo() {
        // Releasing first also resets the state to 0 and clears playWhenPrepared, so a null path
        // leaves the view idle with no player.
        releasePlayer();
        if (path == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video size is only known after preparation. requestLayout makes onMeasure
                // use it.
                currentState = 2;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                requestLayout();
                // The app's listener runs before the auto-start, so it sees state 2 rather than 3.
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (playWhenPrepared) {
                    startPlayback();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentState = 5;
                // Clearing the flag stops a later preparation from starting playback on its own.
                // startPlayback can still replay from state 5.
                playWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(errorListener);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            // If the surface already exists it is attached now. Otherwise surfaceCreated attaches
            // it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
            // State 1 is set only after prepareAsync returns. If any call above throws, the catch
            // runs instead and the state ends at -1.
            currentState = 1;
        } catch (Exception e) {
            // The shared error listener is called by hand with MEDIA_ERROR_UNKNOWN and extra 0, so
            // setup failures are reported like playback errors.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Kept in a field so that openVideo can call it directly as well as register it with the
     * player.
     */
    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            currentState = -1;
            playWhenPrepared = false;
            Map<String, String> params = new HashMap<>();
            params.put("slot_id", slotId);
            params.put("uuid", uuid);
            params.put("adx_info", adxInfo);
            params.put("what", String.valueOf(what));
            params.put("extra", String.valueOf(extra));
            ReportHandler.onEvent("video_error", params, System.currentTimeMillis());
            // The app's listener decides the return value. With no app listener it is false, and
            // for errors raised by the player, MediaPlayer then also calls the completion listener
            // above.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    /**
     * 开始播放; 尚未准备好时(重新)准备, 准备好后播放
     */
    public void startPlayback() {
        // States 2, 4 and 5 (prepared, paused, finished) can start directly. Starting after
        // completion plays again from the beginning.
        if (mediaPlayer != null && (currentState == 2 || currentState == 4 || currentState == 5)) {
            mediaPlayer.start();
            currentState = 3;
        } else if (currentState != 3) {
            openVideo();
            playWhenPrepared = true;
        }
    }

    public void pausePlayback() {
        if (mediaPlayer != null && currentState == 3) {
            mediaPlayer.pause();
            currentState = 4;
        }
        // Clearing the flag also cancels a pending auto-start when the pause comes during
        // preparation.
        playWhenPrepared = false;
    }

    public void resumePlayback() {
        // Only a paused video resumes. In any other state nothing happens, whereas startPlayback
        // would reopen the video.
        if (currentState == 4) {
            startPlayback();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The field is set to null so later calls take the reopen path.
            mediaPlayer = null;
        }
        currentState = 0;
        playWhenPrepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so that a player created later can attach to it in openVideo.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // The player only loses its display here. It is not paused or released.
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only when the spec is UNSPECIFIED. Otherwise it takes
        // the size from the spec.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (!fitXY && videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the two aspect ratios without dividing. For example, a
            // 1920x1080 video in a 1080x1920 box gives 3686400 > 1166400, so the height becomes
            // 1080*1080/1920 = 607 and the width stays 1080.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
