/*
 * Presents the accounts held by AccountManager as a list of padded TextViews, one per account,
 * showing each account's display name. The account list is read again from the singleton on every
 * call, so rows always follow its current contents. AccountPopupWindow uses the nested listener to
 * report why the popup closed.
 */
package com.elribex.sdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elribex.sdk.data.model.UserInfo;
import com.elribex.sdk.manager.AccountManager;
import com.elribex.sdk.util.DimenUtils;

/**
 * Lists the accounts that AccountManager keeps on this device.
 */
public class AccountPopupAdapter extends BaseAdapter {

    /**
     * Reason codes that AccountPopupWindow passes to onPopupDismissed.
     */
    public interface AccountPopupListener {
        int DISMISSED = 0;
        int ACCOUNT_PICKED = 1;

        /**
         * @param reason ACCOUNT_PICKED when an account was picked, else DISMISSED
         */
        void onPopupDismissed(int reason);
    }

    private final Context context;

    public AccountPopupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return AccountManager.getInstance().getAccounts().size();
    }

    @Override
    public UserInfo getItem(int position) {
        // This uses the same list that getCount reads, so a position is only valid while
        // AccountManager's list is unchanged between the two calls.
        return AccountManager.getInstance().getAccounts().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast straight to TextView, which holds because getView only ever
        // builds TextViews.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        // 10 dp is converted to pixels for the device's density and used on all four sides.
        int padding = DimenUtils.dp2px(context, 10);
        view.setPadding(padding, padding, padding, padding);
        view.setText(getItem(position).getShowName());
        return view;
    }
}
