/*
 * Feeds the Neptune SDK this app's settings: the process name given by BoosterApplication, a stats
 * handler built around this object, the client id registered for the shared app context with an
 * empty default, a fixed server configuration and a fixed version name.
 */
package com.renrenor.tools.booster.app;

import org.interlaken.common.utils.ApkRegisterUtils;

final class NeptuneSetup extends org.neptune.NeptuneConfig {
    final BoosterApplication application;

    NeptuneSetup(BoosterApplication application, String processName) {
        super(processName);
        this.application = application;
    }

    @Override
    protected final org.neptune.stats.StatsHandler createStatsHandler() {
        return new NeptuneStatsHandler(this);
    }

    @Override
    public final String getClientId() {
        return ApkRegisterUtils.getClientId(BoosterApplication.appContext, "");
    }

    @Override
    public final org.neptune.bean.ServerConfig getServerConfig() {
        return new org.neptune.bean.ServerConfig("http://register1.service.example", "http://u.service.example", "/v1/r/ra", "/v2/c/u", "/v2/f/u");
    }

    @Override
    public final String getVersionName() {
        return "2.2.1.3002";
    }
}
