/*
 * Base class for the tracking events. Each holds an integer event code, an optional cache key and
 * a Bundle that subclass builder methods fill. report runs prepare, dispatch and finish in that
 * order, and does nothing while EventReporter is disabled.
 */
package org.galvalor.stark.event;

import android.os.Bundle;

import org.galvalor.stark.stat.EventReporter;

import java.io.Serializable;

public class TrackEvent implements Serializable {

    protected int code;
    public String key;
    protected Bundle params;

    public TrackEvent(int code) {
        // Without a key, subclasses that look up AdCache skip enrichment.
        this("", code);
    }

    public TrackEvent(String key, int code) {
        this.key = key;
        this.code = code;
        this.params = new Bundle();
    }

    /**
     * 上报入口
     */
    public final void report () {
        if (!EventReporter.isEnabled()) {
            return;
        }

        prepare();
        dispatch();

        finish();
    }

    /**
     * 预处理
     */
    protected void prepare() {
    }

    /**
     * 发送事件，用 Bundle 打包
     */
    protected void dispatch() {
        EventReporter.report(code, params);
    }

    /**
     * 清理上下文数据等
     */
    protected void finish() {
    }
}
