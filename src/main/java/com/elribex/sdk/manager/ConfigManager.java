/*
 * Holds the SDK-wide state that the other classes read: the application context and the app config
 * from the server's config answer. isSupportEnabled and isLoggedIn are derived from that state.
 * postDelayed runs work on the main thread, which is how RequestHelper brings server answers back
 * to the UI.
 */
package com.elribex.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elribex.sdk.data.model.AppInfo;
import com.elribex.sdk.util.StringUtils;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * The application context, set by ContextHolder.init.
     */
    public Context context;

    private AppInfo config = new AppInfo();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The app config that the server answered, or a fresh AppInfo until then.
     */
    public AppInfo getConfig() {
        return config;
    }

    public void setConfig(AppInfo config) {
        this.config = config;
    }

    public boolean isSupportEnabled() {
        // Support counts as enabled only when the held config carries a non-empty supportMail.
        return !StringUtils.isEmpty(config.getSupportMail());
    }

    public boolean isLoggedIn() {
        return AccountManager.getInstance().getUserInfo() != null;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // A new main-looper Handler is made on each call; a delay of 0 still defers the runnable
        // to a later turn of the main loop.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
