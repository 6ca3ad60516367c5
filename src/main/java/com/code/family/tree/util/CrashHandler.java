/*
 * Installs a singleton as the process-wide default uncaught-exception handler. On a crash it
 * writes the thread name and stack trace to a timestamped file in the crash folder under the cache
 * directory. It then passes the exception to the handler that was installed before it. Nothing is
 * recorded until init has run.
 */
package com.code.family.tree.util;

import android.content.Context;

import com.evmelin.appdevcore.utils.DebugUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：把未捕获的异常写入 缓存目录/crash/ 下的文件，再交给之前的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping the install when this object is already the default keeps mDefaultHandler from
        // pointing back at it, which would make uncaughtException call itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        // With no earlier handler, the crash is only written to the file.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        try {
            File dir = new File(mContext.getCacheDir(), "crash");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // File names go down to the second and FileWriter replaces an existing file, so two
            // crashes in the same second leave only the later trace.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // A failure to write is only logged, and the exception is still forwarded afterwards.
            DebugUtil.error("CrashHandler", "保存崩溃日志失败", e);
        }
    }
}
