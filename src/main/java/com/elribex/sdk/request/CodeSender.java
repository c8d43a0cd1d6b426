/*
 * Fires the sendCode call and reports nothing back to the caller; a server refusal shows only as a
 * toast.
 */
package com.elribex.sdk.request;

import android.app.Activity;

import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

/**
 * Asks the server to mail a verification code to the account with the given email.
 */
public class CodeSender {

    public CodeSender(Activity activity) {
    }

    public void send(String email) {
        RequestHelper.post("sendCode", new RequestHelper.Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                // No answer at all, and a success, both pass silently.
                if (answer != null && answer.optInt("errorCode") != 0) {
                    ToastUtils.show(answer.optString("errorMessage"));
                }
            }
        }, "email", email);
    }
}
