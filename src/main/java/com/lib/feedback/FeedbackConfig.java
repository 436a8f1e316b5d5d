/*
 * Holds one feedback submission's settings and user text; the constructor sets fixed defaults plus
 * the caller's values, and the request builders read pid and both version strings from it.
 */
package com.lib.feedback;

/**
 * 意见反馈的配置
 */
public final class FeedbackConfig {

    // 产品ID
    public int pid;
    // 应用当前的版本名称
    public String appVersionName;
    // 应用当前的版本名称后缀
    public String appVersionSuffix;

    public String email;
    public String contactWay;
    public String content;

    public float ratio;
    public int timeoutMillis;
    // 访问接口重试次数
    public int retryCount;

    public String featureMask;
    // 限制的最大size
    public long maxImageSize;

    public FeedbackConfig(String email, String contactWay, String content, String appVersionName,
                          String appVersionSuffix) {
        this.ratio = 0.5f;
        // 15 * 1000 gives 15000 ms.
        this.timeoutMillis = 15 * 1000;
        this.retryCount = 0;
        this.featureMask = "100110000";
        // 50 * 1024 = 51200; all fields are public and non-final, so callers can change any
        // default after construction.
        this.maxImageSize = 50 * 1024;
        this.email = email;
        this.contactWay = contactWay;
        this.content = content;
        this.pid = 16003;
        this.appVersionName = appVersionName;
        this.appVersionSuffix = appVersionSuffix;
    }
}
