/* Stand-in for the maker's global utils library: the shared background pool. */
package com.lanvavik.global.utils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class ExecutorUtils {
    public static final Executor THREAD_POOL = AsyncTask.THREAD_POOL_EXECUTOR;
}
