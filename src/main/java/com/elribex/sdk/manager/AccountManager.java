/*
 * Stores the device's accounts as a JSON array under the key accounts in the og_accounts
 * preferences, and keeps the current account's id apart under the key current. Every read parses
 * the whole array again, so lookups by id and guest counts always see the latest save. saveUser
 * rewrites the array and the current id in one edit. Storage is reached through ConfigManager's
 * context, so ContextHolder.init must run before any method here is called.
 */
package com.elribex.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.elribex.sdk.data.model.UserInfo;
import com.elribex.sdk.request.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the accounts signed in on this device, and which one is current, in SharedPreferences.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return ConfigManager.getInstance().context.getSharedPreferences("og_accounts", Context.MODE_PRIVATE);
    }

    public List<UserInfo> getAccounts() {
        List<UserInfo> accounts = new ArrayList<>();
        try {
            // A missing key parses as an empty array, so a fresh install yields an empty list.
            JSONArray array = new JSONArray(getPreferences().getString("accounts", "[]"));
            for (int i = 0; i < array.length(); i++) {
                accounts.add(RequestHelper.readUser(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // A parse failure is raised as an unchecked exception instead of being read as no
            // accounts.
            throw new IllegalStateException(e);
        }
        return accounts;
    }

    private UserInfo findAccount(String userId) {
        for (UserInfo user : getAccounts()) {
            // The first match wins; saveUser keeps ids unique, so there is at most one match.
            if (user.getUserId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The current account, or null when none.
     */
    public UserInfo getUserInfo() {
        // A null current id, as before any save, matches no account and gives null.
        return findAccount(getCurrentUserId());
    }

    public String getCurrentUserId() {
        return getPreferences().getString("current", null);
    }

    public void setCurrentUserId(String userId) {
        getPreferences().edit().putString("current", userId).apply();
    }

    /**
     * The current account's show name, empty when there is none.
     */
    public String getCurrentAccount() {
        UserInfo user = getUserInfo();
        return user == null ? "" : user.getShowName();
    }

    public boolean isGuestAccount(String userId) {
        UserInfo user = findAccount(userId);
        // An id that is not stored counts as not a guest.
        return user != null && user.getBindStatus() == UserInfo.ACCOUNT_ALREADY_CREATE_GUEST;
    }

    public int getGuestAccountCount() {
        int count = 0;
        for (UserInfo user : getAccounts()) {
            if (user.getBindStatus() == UserInfo.ACCOUNT_ALREADY_CREATE_GUEST) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stores a signed-in user, in place of an older copy of the same account, and makes it current.
     */
    public void saveUser(UserInfo user) {
        try {
            JSONArray array = new JSONArray();
            for (UserInfo account : getAccounts()) {
                // Drops any older entry with the same id and then appends the new one, so there is
                // one entry per id and the newest save is last; for example, saving id 7 over [5,
                // 7, 9] gives [5, 9, 7].
                if (!account.getUserId().equals(user.getUserId())) {
                    array.put(toJson(account));
                }
            }
            array.put(toJson(user));
            // The list and the current id are written in a single apply, so they never go out of
            // step.
            getPreferences().edit().putString("accounts", array.toString()).putString("current", user.getUserId()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only these five fields are kept; resetPwdToken and the error fields are dropped, so readUser
     * gives them back as null or 0.
     */
    private JSONObject toJson(UserInfo user) throws JSONException {
        return new JSONObject()
                .put("userId", user.getUserId())
                .put("token", user.getToken())
                .put("email", user.getEmail())
                .put("loginName", user.getLoginName())
                .put("status", user.getStatus());
    }
}
