/* Replacement for the maker's server-address settings: hosts and paths from the server_config.prop asset; a host stored with setHost (tests, the start runner) wins. */
package com.turbo.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.interlaken.common.env.BasicProp;

public final class ServerConfig {
    private final SharedPreferences overrides;
    private final BasicProp prop;

    private ServerConfig(Context context) {
        overrides = context.getSharedPreferences("server_config", Context.MODE_PRIVATE);
        prop = new BasicProp(context, "server_config.prop");
    }

    public static ServerConfig getInstance(Context context) {
        return new ServerConfig(context.getApplicationContext());
    }

    /** "host[:port]" for key, without the scheme. */
    public String getHost(String key) {
        return overrides.getString(key, prop.get(key));
    }

    public String getPath(String key) {
        return prop.get(key);
    }

    /** Points key at another host, for example the loopback server. */
    public static void setHost(Context context, String key, String host) {
        context.getSharedPreferences("server_config", Context.MODE_PRIVATE).edit().putString(key, host).commit();
    }
}
