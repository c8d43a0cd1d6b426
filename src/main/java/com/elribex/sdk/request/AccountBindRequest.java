/*
 * Bind is a signed-in call, so on success the answered user is stored as current and AccountView
 * is opened, and then this activity finishes. A failure ends at the toast that postUser shows.
 */
package com.elribex.sdk.request;

import android.app.Activity;

import com.elribex.sdk.data.model.AppInfo;

/**
 * Binds an email and password to the current account, then opens AccountView.
 */
public class AccountBindRequest {

    private final Activity activity;

    /**
     * @param config the shared app config; the server needs nothing of it for this call
     */
    public AccountBindRequest(Activity activity, AppInfo config) {
        this.activity = activity;
    }

    public void submit(String email, String password) {
        // withToken reads the current account, so one must exist when submit runs.
        RequestHelper.postUser(activity, "bind", true, RequestHelper.openAccountView(activity),
                RequestHelper.withToken("email", email, "password", password));
    }
}
