/*
 * Writes the last uncaught crash to crash.txt in the files directory, overwriting any earlier one,
 * with the time, package, device, thread and stack trace. After writing, it tries to open
 * UploadActivity and then passes the error to defaultHandler, which the installer must set to the
 * previous handler. getCrashFile and clear read and drop the stored report, and getInstance keeps
 * one store per application context.
 */
package com.elderex.superb.booster.crashcollector;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Keeps the last uncaught crash in one file. Installed as the default handler, it writes the crash,
 * starts UploadActivity (which asks to upload it) and hands the crash on to the handler before it.
 */
public class CrashStore implements Thread.UncaughtExceptionHandler {
    private static CrashStore instance;

    public final Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashStore(Context context) {
        this.context = context;
    }

    /** One store per application. */
    public static synchronized CrashStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the store, and the new instance has a null
        // defaultHandler until it is set again.
        if (instance == null || instance.context != app) {
            instance = new CrashStore(app);
        }
        return instance;
    }

    private File file() {
        return new File(context.getFilesDir(), "crash.txt");
    }

    /** The stored crash, or null when there is none. */
    public File getCrashFile() {
        File file = file();
        return file.exists() ? file : null;
    }

    public void clear() {
        file().delete();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try (PrintWriter out = new PrintWriter(new FileWriter(file()))) {
            out.println("time: " + System.currentTimeMillis());
            out.println("package: " + context.getPackageName());
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
            out.println("thread: " + thread.getName());
            error.printStackTrace(out);
        } catch (Exception e) {
            // Nothing stored: the crash still goes on to the old handler.
        }
        // Each step has its own catch, so neither a failed write nor a failed start keeps the
        // error from reaching the old handler.
        try {
            UploadActivity.start(context);
        } catch (Exception e) {
            // The report screen could not start; the crash stays stored.
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, error);
        } else {
            // With no previous handler the process is killed; System.exit runs only if killProcess
            // returned.
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
