/*
 * Posts changePassword with the current account's id and token, followed by the old and new
 * passwords.
 */
package com.elribex.sdk.request;

import android.app.Activity;

import com.elribex.sdk.data.model.AppInfo;

/**
 * Changes the current account's password, then opens AccountView.
 */
public class PasswordChangeRequest {

    private final Activity activity;

    /**
     * @param config the shared app config; the server needs nothing of it for this call
     */
    public PasswordChangeRequest(Activity activity, AppInfo config) {
        this.activity = activity;
    }

    public void submit(String oldPassword, String newPassword) {
        // On success the answered user is stored again, in place of its old copy by id,
        // AccountView opens, and this activity finishes.
        RequestHelper.postUser(activity, "changePassword", true, RequestHelper.openAccountView(activity),
                RequestHelper.withToken("oldPassword", oldPassword, "newPassword", newPassword));
    }
}
