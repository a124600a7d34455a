/*
 * Process-wide handler for uncaught exceptions, installed by init in place of the previous default
 * handler, which it keeps. For any non-null throwable it does three things: it posts a toast
 * (shown only when debug logging is on), appends a crash report to a per-day text file under the
 * external cache's CrashLog folder, and stores a crash flag in config. It then sleeps three
 * seconds and kills the process. The saved handler is called only when handleException returns
 * false, which happens only for a null throwable.
 */
package com.renbetec.app;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.renbetec.baselib.task.Logger;
import com.renbetec.utils.ConfigUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Eagerly created singleton; init must be called on it before it receives crashes.
     */
    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Map<String, String> extraInfo = new HashMap<>();

    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public void init(Context context) {
        this.context = context;
        // The previous default handler is captured before this one replaces it, so it can still be
        // delegated to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // When handleException returns false and no previous handler exists, control still falls
        // into the else branch and the process is killed.
        if (!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // Leaves time for the toast posted to the executor to appear before the process is
                // killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(final Throwable throwable) {
        if (throwable != null) {
            // The toast runs on the application executor rather than the crashing thread, because
            // showCrashToast blocks in Looper.loop.
            HuobiApplication.getInstance().getExecutor().execute(() -> showCrashToast());

            saveCrashLog(throwable);

            // Stores 1 under config_app_crash in the user_config store, so later code can tell
            // that the app crashed.
            ConfigUtils.putInt("user_config", "config_app_crash", 1);

            return true;
        }
        return false;
    }

    void showCrashToast() {
        if (Logger.isDebugEnabled()) {
            // Toast needs a Looper on the calling thread. prepare creates one, and loop then
            // blocks this executor thread until the process dies.
            Looper.prepare();
            Toast.makeText(context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
            Looper.loop();
        }
    }

    private String saveCrashLog(Throwable throwable) {
        StringBuffer sb = new StringBuffer();

        String time = timeFormat.format(new Date());
        // The yyyyMMdd date names the file, so every crash on the same day is appended to one
        // file.
        String date = dateFormat.format(System.currentTimeMillis());

        sb.append("CrashTime = " + time + "\r\n");
        // Entries in extraInfo are written as key = value lines. The map is never filled here, so
        // only the time header precedes the trace.
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            sb.append(entry.getKey() + " = " + entry.getValue() + "\r\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        Throwable cause = throwable.getCause();
        // Walks the cause chain, printing each cause's trace into the same writer after the main
        // trace.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();

        // Five blank CRLF lines separate this report from the next one appended to the same daily
        // file.
        sb.append(writer.toString()).append("\r\n\r\n\r\n\r\n\r\n");

        String filename = date + ".txt";
        File dir = null;
        File downloadDir = HuobiApplication.getInstance().getExternalCacheDir();
        FileOutputStream fos = null;
        try {
            dir = new File(downloadDir, "CrashLog");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The second argument opens the file in append mode, so earlier reports from the same
            // day are kept.
            fos = new FileOutputStream(new File(dir, filename), true);
            fos.write(sb.toString().getBytes());
        } catch (FileNotFoundException e) {
            Logger.error(e);
            // Returns null when the file cannot be written; handleException ignores the returned
            // name either way.
            return null;
        } catch (IOException e) {
            Logger.error(e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filename;
    }

}
