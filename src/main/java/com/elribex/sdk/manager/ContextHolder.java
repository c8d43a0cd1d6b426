/*
 * Entry point for the game. init stores the game's login listener, gives ConfigManager the
 * application context, sets up toasts and fetches the app config; login then picks the first
 * screen. The sign-in screens and GameLauncher hand the stored listener to RequestHelper, so init
 * must run before any of them. guestLogin makes a guest account with a random password and relays
 * the server's outcome to that same listener.
 */
package com.elribex.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.elribex.sdk.ElriBexListener;
import com.elribex.sdk.data.model.AppInfo;
import com.elribex.sdk.data.model.UserInfo;
import com.elribex.sdk.request.RequestHelper;
import com.elribex.sdk.view.AccountView;
import com.elribex.sdk.view.GuestPopupView;
import com.elribex.sdk.view.MainView;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * The SDK's start: a game calls init once, then login.
 */
public class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();
    /**
     * The 62 letters and digits that a guest password is drawn from.
     */
    private static final String PASSWORD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * SecureRandom makes the drawn guest password hard to predict.
     */
    private final SecureRandom random = new SecureRandom();
    private ElriBexListener.ILoginListener loginListener;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the game's listener and fetches the app config from the server.
     */
    public void init(Activity activity, ElriBexListener.ILoginListener listener) {
        loginListener = listener;
        // The singleton keeps the application context rather than the activity, so it holds no
        // reference to a finished activity.
        ConfigManager.getInstance().context = activity.getApplicationContext();
        ToastUtils.init(activity.getApplication());
        RequestHelper.post("config", new RequestHelper.Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                // On a failed fetch the config held before stays in place, which on first run is a
                // fresh AppInfo; the fetch is not retried.
                if (answer != null) {
                    ConfigManager.getInstance().setConfig(RequestHelper.readAppInfo(answer));
                }
            }
        });
    }

    /**
     * Opens AccountView for a player with an account on this device, else MainView.
     */
    public void login(Activity activity) {
        // Any stored current account, guest or not, leads to AccountView.
        Class<?> screen = AccountManager.getInstance().getUserInfo() != null ? AccountView.class : MainView.class;
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * Makes a new guest account with a password of its own; with showPopup, GuestPopupView shows
     * its name and password. The activity finishes once the guest is signed in.
     */
    public void guestLogin(final Activity activity, final boolean showPopup) {
        StringBuilder password = new StringBuilder();
        // Ten draws, each an index from nextInt(62); for example, index 27 picks b.
        for (int i = 0; i < 10; i++) {
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        final String guestPassword = password.toString();
        // Because signIn is true, a success also stores the guest as the current account, and the
        // activity is finished after the callbacks below have run.
        RequestHelper.postUser(activity, "guest", true, new ElriBexListener.ILoginListener() {
            @Override
            public void loginSuccess(UserInfo user) {
                // The popup is started before postUser finishes this activity. It shows the
                // password that was sent, because the answer is read only for the login name.
                if (showPopup) {
                    Intent intent = new Intent(activity, GuestPopupView.class);
                    // The extra named email carries the guest's login name.
                    intent.putExtra("email", user.getLoginName());
                    intent.putExtra("password", guestPassword);
                    activity.startActivity(intent);
                }
                loginListener.loginSuccess(user);
            }

            @Override
            public void loginFail(UserInfo res) {
                loginListener.loginFail(res);
            }

            @Override
            public void loginError() {
                loginListener.loginError();
            }
        }, "password", guestPassword);
    }

    /**
     * The same AppInfo as ConfigManager's.
     */
    public AppInfo getConfig() {
        return ConfigManager.getInstance().getConfig();
    }

    public ElriBexListener.ILoginListener getLoginListener() {
        return loginListener;
    }
}
