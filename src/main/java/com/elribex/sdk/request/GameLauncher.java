/*
 * Sends launch with only the current account's id and token, so a current account must exist when
 * launch runs.
 */
package com.elribex.sdk.request;

import android.app.Activity;

import com.elribex.sdk.data.model.AppInfo;
import com.elribex.sdk.manager.ContextHolder;

/**
 * Starts the game with the current account: the server checks its token and answers the fresh
 * UserInfo, which is stored, and the game's listener hears of it.
 */
public class GameLauncher {

    private final Activity activity;

    /**
     * @param config the shared app config; the server needs nothing of it for this call
     */
    public GameLauncher(Activity activity, AppInfo config) {
        this.activity = activity;
    }

    public void launch() {
        // The game's own listener hears the outcome; because signIn is true, a success also
        // finishes this activity after the listener runs.
        RequestHelper.postUser(activity, "launch", true, ContextHolder.getInstance().getLoginListener(),
                RequestHelper.withToken());
    }
}
