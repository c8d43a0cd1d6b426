/*
 * Single gateway to the SDK's server. post builds the URL from the og_server_url string plus the
 * action, sends the form on one background thread, and hands the parsed JSON back on the main
 * thread, or null after any I/O or parse failure. postUser adds the user-answer handling that the
 * account screens share. withToken and openAccountView are reused by the signed-in requests. The
 * read methods turn answers into model objects, using org.json's fallbacks for absent fields.
 */
package com.elribex.sdk.request;

import android.app.Activity;
import android.content.Intent;

import com.elribex.sdk.ElriBexListener;
import com.elribex.sdk.R;
import com.elribex.sdk.data.model.AppInfo;
import com.elribex.sdk.data.model.ServerOrder;
import com.elribex.sdk.data.model.UserInfo;
import com.elribex.sdk.manager.AccountManager;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.view.AccountView;
import com.hjq.toast.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form to the SDK's server, whose address is the og_server_url setting, off the main
 * thread, and answers on the main thread with the JSON reply, or with null when no answer came.
 */
public final class RequestHelper {

    /**
     * Always called on the main thread; answer is null when sending, reading or parsing failed.
     */
    public interface Callback {
        void onAnswer(JSONObject answer);
    }

    /**
     * A single worker thread, so requests run one at a time in the order they were posted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private RequestHelper() {
    }

    /**
     * @param params names and values, in turns
     */
    public static void post(String action, final Callback callback, final String... params) {
        // The action is appended as it is, so the og_server_url string must end where an action
        // name can follow.
        final String url = ConfigManager.getInstance().context.getString(R.string.og_server_url) + action;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    // An HTTP error status makes getInputStream throw, and a reply that is not a
                    // JSON object fails to parse; both count as no answer.
                    answer = new JSONObject(send(url, params));
                } catch (IOException | JSONException e) {
                    answer = null;
                }
                final JSONObject result = answer;
                // Handing the answer back through the main looper lets callbacks touch views and
                // finish activities.
                ConfigManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(result);
                    }
                }, 0);
            }
        });
    }

    private static String send(String url, String... params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Names and values are read two at a time, and a null value is sent as empty; for example,
        // userId, 7, token, "a b" gives userId=7&token=a+b.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each to connect and to read; a timeout surfaces as an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // setDoOutput makes the request a POST with this form as its body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // Opening the response stream waits for the status, and it throws on an error status.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Copies the reply in 4 KB chunks until the stream ends.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
        }
        // The body is decoded as UTF-8 whatever charset the server declares.
        return reply.toString("UTF-8");
    }

    /**
     * Posts a call whose answer is a user: loginError when no answer came, loginFail with a toast of
     * the errorMessage when the errorCode is not 0. Otherwise a signed-in user is stored as the
     * current account, the listener gets loginSuccess and the activity finishes.
     */
    public static void postUser(final Activity activity, String action, final boolean signIn,
                                final ElriBexListener.ILoginListener listener, String... params) {
        post(action, new Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                // null means post got no usable reply.
                if (answer == null) {
                    listener.loginError();
                    return;
                }
                UserInfo user = readUser(answer);
                // An answer without an errorCode reads as 0 and counts as success.
                if (user.getErrorCode() != 0) {
                    ToastUtils.show(user.getErrorMessage());
                    listener.loginFail(user);
                } else if (signIn) {
                    AccountManager.getInstance().saveUser(user);
                    listener.loginSuccess(user);
                    activity.finish();
                } else {
                    listener.loginSuccess(user);
                }
            }
        }, params);
    }

    /**
     * A listener that opens AccountView on success; a failure was already shown as a toast.
     */
    static ElriBexListener.ILoginListener openAccountView(final Activity activity) {
        return new ElriBexListener.ILoginListener() {
            @Override
            public void loginSuccess(UserInfo user) {
                activity.startActivity(new Intent(activity, AccountView.class));
            }

            @Override
            public void loginFail(UserInfo res) {
            }

            // A missing answer leaves the screen as it is, with no message.
            @Override
            public void loginError() {
            }
        };
    }

    /**
     * The current account's id and token, in the form that post takes, followed by more params.
     */
    static String[] withToken(String... params) {
        UserInfo user = AccountManager.getInstance().getUserInfo();
        // Four leading slots hold the id and token pairs, and the caller's pairs are copied after
        // them; for example, withToken("email", e) gives userId, id, token, tk, email, e.
        String[] all = new String[params.length + 4];
        all[0] = "userId";
        all[1] = user.getUserId();
        all[2] = "token";
        all[3] = user.getToken();
        System.arraycopy(params, 0, all, 4, params.length);
        return all;
    }

    public static UserInfo readUser(JSONObject json) {
        UserInfo user = new UserInfo();
        // A null fallback keeps absent fields null rather than empty.
        user.setUserId(json.optString("userId", null));
        user.setToken(json.optString("token", null));
        user.setEmail(json.optString("email", null));
        user.setLoginName(json.optString("loginName", null));
        user.setResetPwdToken(json.optString("resetPwdToken", null));
        // An absent status or errorCode reads as 0.
        user.setStatus(json.optInt("status"));
        user.setErrorCode(json.optInt("errorCode"));
        user.setErrorMessage(json.optString("errorMessage", null));
        return user;
    }

    public static AppInfo readAppInfo(JSONObject json) {
        AppInfo config = new AppInfo();
        // Without a czmethods array the setter is not called, and AppInfo keeps whatever it
        // started with.
        JSONArray methods = json.optJSONArray("czmethods");
        if (methods != null) {
            int[] czmethods = new int[methods.length()];
            for (int i = 0; i < czmethods.length; i++) {
                // Entries that are not numbers read as 0.
                czmethods[i] = methods.optInt(i);
            }
            config.setCzmethods(czmethods);
        }
        config.setSupportMail(json.optString("supportMail", null));
        config.setEnableMultiGuestAccount(json.optInt("enableMultiGuestAccount"));
        config.setErrorCode(json.optInt("errorCode"));
        config.setErrorMessage(json.optString("errorMessage", null));
        return config;
    }

    public static ServerOrder readOrder(JSONObject json) {
        ServerOrder order = new ServerOrder();
        order.setOrderId(json.optString("orderId", null));
        order.setCzmethod(json.optString("czmethod", null));
        order.setGoodsId(json.optString("goodsId", null));
        // optDouble gives NaN for an absent price, and it stays NaN as a float.
        order.setPrice((float) json.optDouble("price"));
        order.setUnit(json.optString("unit", null));
        order.setErrorCode(json.optInt("errorCode"));
        order.setErrorMessage(json.optString("errorMessage", null));
        return order;
    }
}
