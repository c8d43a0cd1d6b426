/*
 * Posts resetPassword with the email, the reset token and the new password, and relays the result
 * to the given listener.
 */
package com.elribex.sdk.request;

import android.app.Activity;

import com.elribex.sdk.ElriBexListener;

/**
 * Sets a new password with the reset token that CodeVerifier got, and signs the account in.
 */
public class PasswordResetter {

    private final Activity activity;
    private final ElriBexListener.ILoginListener listener;

    public PasswordResetter(Activity activity, ElriBexListener.ILoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void reset(String mail, String token, String newPassword) {
        // No stored token is sent, so no current account is needed; on success the answered user
        // becomes the current account and the activity finishes.
        RequestHelper.postUser(activity, "resetPassword", true, listener,
                "email", mail, "resetPwdToken", token, "password", newPassword);
    }
}
