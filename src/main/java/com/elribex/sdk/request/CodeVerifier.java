/*
 * Posts the email and code to verifyCode and passes the outcome straight to the listener given at
 * construction.
 */
package com.elribex.sdk.request;

import android.app.Activity;

import com.elribex.sdk.ElriBexListener;

/**
 * Checks a verification code; the right one answers a UserInfo that carries a resetPwdToken.
 */
public class CodeVerifier {

    private final Activity activity;
    private final ElriBexListener.ILoginListener listener;

    public CodeVerifier(Activity activity, ElriBexListener.ILoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void verify(String email, String code) {
        // signIn is false, so a right code reaches the listener without storing an account or
        // finishing the activity.
        RequestHelper.postUser(activity, "verifyCode", false, listener, "email", email, "code", code);
    }
}
