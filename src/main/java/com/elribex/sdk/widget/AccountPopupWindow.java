/*
 * Shows the account list in a focusable popup built on a ListView from og_layout_accountpopup.
 * Clicking a row makes that account current in AccountManager and dismisses the popup. The reason
 * field carries ACCOUNT_PICKED from the click handler to the dismiss handler, which passes it to
 * the listener and resets it. Every other way of closing therefore reports DISMISSED. Both
 * setAdapter and setPopupListener must be called before a row is clicked or the popup closes,
 * because the handlers use both.
 */
package com.elribex.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elribex.sdk.R;
import com.elribex.sdk.manager.AccountManager;

/**
 * Drops down under the account name; picking an account makes it current.
 */
public class AccountPopupWindow extends PopupWindow {

    private final ListView listView;
    private AccountPopupAdapter adapter;
    private AccountPopupAdapter.AccountPopupListener popupListener;
    /**
     * Set to ACCOUNT_PICKED only by a row click, and read once per dismissal.
     */
    private int reason = AccountPopupAdapter.AccountPopupListener.DISMISSED;

    public AccountPopupWindow(Context context) {
        super(context);
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.og_layout_accountpopup, null);
        setContentView(listView);
        setFocusable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter reads AccountManager's list again, so the position maps onto the
                // account list as it is at click time.
                AccountManager.getInstance().setCurrentUserId(adapter.getItem(position).getUserId());
                reason = AccountPopupAdapter.AccountPopupListener.ACCOUNT_PICKED;
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The value is copied and reset before the listener runs, so a popup the listener
                // shows again starts from DISMISSED.
                int dismissReason = reason;
                reason = AccountPopupAdapter.AccountPopupListener.DISMISSED;
                // The listener set through setPopupListener is required here; it is never checked
                // for null.
                popupListener.onPopupDismissed(dismissReason);
            }
        });
    }

    public void setAdapter(AccountPopupAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setPopupListener(AccountPopupAdapter.AccountPopupListener listener) {
        this.popupListener = listener;
    }
}
