/*
 * Runs the logged-in account screen, showing the current user's display name and either a bind
 * button or a change-password button depending on bind status. onCreate sets the full-screen
 * layout before initViews, because every findViewById there depends on that layout being present.
 * initViews wires the play, bind, reset, logout and support actions, builds the account popup and
 * ends with refreshBindState, which reads AccountManager's user and opens MainView instead if
 * there is none. Tapping the account row opens the popup, and its dismissal callback collapses the
 * row and refreshes the name and buttons again. The back key is swallowed, so the user leaves only
 * through the buttons.
 */
package com.elribex.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elribex.sdk.R;
import com.elribex.sdk.request.GameLauncher;
import com.elribex.sdk.manager.AccountManager;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.widget.AccountPopupAdapter;
import com.elribex.sdk.widget.AccountPopupWindow;
import com.elribex.sdk.util.ServiceHelper;
import com.elribex.sdk.data.model.UserInfo;

public class AccountView extends Activity implements AccountPopupAdapter.AccountPopupListener {

    private ImageView arrowImage;
    private RelativeLayout accountLayout;
    /**
     * Tracks whether the dropdown is shown; toggled by taps on the account row and reset to false
     * when the popup is dismissed.
     */
    private boolean expanded = false;
    private AccountPopupWindow accountPopup;

    /**
     * 初始化View
     */
    private void initViews() {
        arrowImage = findViewById(R.id.arrow_down);
        // The support link is hidden entirely when support is disabled, so no click listener is
        // attached in that case.
        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.support_txt).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ServiceHelper.openSupport(AccountView.this);
                }
            });
        }
        findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Launches the game with the shared config from ContextHolder and then closes this
                // screen.
                GameLauncher launcher = new GameLauncher(AccountView.this, ContextHolder.getInstance().getConfig());
                launcher.launch();
                finish();
            }
        });
        accountLayout = findViewById(R.id.account_layout);
        accountLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        findViewById(R.id.bind_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AccountView.this, ConnectView.class);
                startActivity(intent);
                // Each navigation button starts the next screen and then calls finish, so this
                // activity does not stay on the back stack behind it.
                finish();
            }
        });
        findViewById(R.id.reset_pwd_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Guest accounts get a toast and stay on this screen, and only non-guest accounts
                // open ChangePassView; the check uses the current user id from AccountManager.
                if (AccountManager.getInstance().isGuestAccount(AccountManager.getInstance().getCurrentUserId())) {
                    ToastUtils.show(R.string.og_txt_guest_user_cannot_change_pwd);
                } else {
                    Intent intent = new Intent(AccountView.this, ChangePassView.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This handler itself only opens MainView and finishes this screen.
                Intent intent = new Intent(AccountView.this, MainView.class);
                startActivity(intent);
                finish();
            }
        });
        ((TextView) findViewById(R.id.logout_button)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The popup is built once per activity with this activity as its listener, so
        // onPopupDismissed runs each time the popup closes.
        AccountPopupAdapter adapter = new AccountPopupAdapter(AccountView.this);
        accountPopup = new AccountPopupWindow(AccountView.this);
        accountPopup.setAdapter(adapter);
        accountPopup.setPopupListener(AccountView.this);
        accountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Context.getDrawable(int) exists only from API 21 (Lollipop), so older devices fall back
        // to the deprecated Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            accountPopup.setBackgroundDrawable(getDrawable(R.drawable.og_shape_bg));
        } else {
            accountPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.og_shape_bg));
        }
        accountPopup.update();

        // Runs last because it needs the views looked up above; if no user is stored, it leaves
        // for MainView while this screen is still being created.
        refreshBindState();
    }

    /**
     * 设置打开下拉框
     */
    private void setExpanded(boolean expand) {
        // Only the expanding branch shows the popup, while collapsing just restores the arrow and
        // background; the popup's own dismissal drives the collapse through onPopupDismissed.
        expanded = expand;
        if (expanded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                arrowImage.setImageDrawable(getDrawable(R.drawable.og_icon_up));
            } else {
                arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.og_icon_up));
            }
            accountLayout.setBackgroundResource(R.drawable.og_shape_bg);
            // The -2 pixel vertical offset moves the popup up so it overlaps the account row's
            // bottom edge by two pixels.
            accountPopup.showAsDropDown(accountLayout, 0, -2);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                arrowImage.setImageDrawable(getDrawable(R.drawable.og_icon_down));
            } else {
                arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.og_icon_down));
            }
            accountLayout.setBackgroundResource(R.drawable.og_selector_bg);
        }
    }

    /**
     * 刷新绑定状态
     */
    private void refreshBindState() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // Without a stored user there is nothing to show, so the screen hands over to MainView and
        // closes.
        if (userInfo == null) {
            startActivity(new Intent(AccountView.this, MainView.class));
            finish();
        } else {
            int bindState = userInfo.getBindStatus();
            String showName = AccountManager.getInstance().getUserInfo().getShowName();
            // getBindStatus returns only 0 or 3, so in practice status 2 shows the reset-password
            // button and every other status shows the bind button.
            if (bindState == UserInfo.ACCOUNT_ALREADY_CREATE_GUEST || bindState == UserInfo.ACCOUNT_ALREADY_BIND) {
                findViewById(R.id.bind_button).setVisibility(View.VISIBLE);
                findViewById(R.id.reset_pwd_button).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bind_button).setVisibility(View.GONE);
                findViewById(R.id.reset_pwd_button).setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(R.id.user_name)).setText(showName);
        }
    }

    @Override
    public void onPopupDismissed(int reason) {
        // Collapses the row first and then re-reads the user, so the name and buttons match
        // whatever AccountManager holds after the popup closes.
        setExpanded(false);
        refreshBindState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.og_layout_accountlist);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the back key
        // does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
