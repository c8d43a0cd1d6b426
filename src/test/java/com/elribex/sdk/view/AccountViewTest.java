/*
 * Tests AccountView's account popup, its play button, binding a guest, and changing a password.
 * Each test first signs up an email account. newGuest then adds a guest and makes it current
 * through MainView. assertShows checks the shown name and which of the two buttons is visible: the
 * bind button for a guest, the reset-password button for an account with an email.
 */
package com.elribex.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elribex.sdk.R;
import com.elribex.sdk.SdkTestCase;
import com.elribex.sdk.data.model.UserInfo;
import com.elribex.sdk.manager.AccountManager;
import com.elribex.sdk.manager.ContextHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountViewTest extends SdkTestCase {

    private static AccountView openAccount() {
        return Robolectric.buildActivity(AccountView.class).setup().get();
    }

    /**
     * Returns once MainView finishes after the guest login, giving the name of the account that is
     * now current.
     */
    private String newGuest() throws Exception {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        ContextHolder.getInstance().guestLogin(main, false);
        waitFor(main::isFinishing);
        return AccountManager.getInstance().getCurrentAccount();
    }

    /**
     * With bound true, the bind button is GONE and reset is VISIBLE; with bound false, the
     * reverse.
     */
    private static void assertShows(AccountView account, String name, boolean bound) {
        assertEquals(name, ((TextView) account.findViewById(R.id.user_name)).getText().toString());
        assertEquals(bound ? View.GONE : View.VISIBLE, account.findViewById(R.id.bind_button).getVisibility());
        assertEquals(bound ? View.VISIBLE : View.GONE, account.findViewById(R.id.reset_pwd_button).getVisibility());
    }

    @Test
    public void popupSwitchesTheAccountShown() throws Exception {
        signUp(next(game, MainView.class), "cat@example.com", "secret1");
        String guest = newGuest();
        AccountView account = openAccount();
        // The guest made last is the current account, so it is the one AccountView shows.
        assertShows(account, guest, false);

        click(account, R.id.account_layout);
        // Robolectric records the latest PopupWindow, and its content view is AccountPopupWindow's
        // ListView.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Two rows: the signed-up email account and the guest.
        assertEquals(2, list.getCount());
        // This runs AccountPopupWindow's click handler on row 0, which makes the email account
        // current. AccountView then shows it as bound.
        list.performItemClick(null, 0, 0);
        assertShows(account, "cat@example.com", true);
    }

    @Test
    public void playChecksTheToken() throws Exception {
        signUp(next(game, MainView.class), "dan@example.com", "secret1");
        click(openAccount(), R.id.play_button);
        // Two identical lines: one from signUp and one from the play button.
        waitFor(() -> game.getLog().equals("loginSuccess dan@example.com\nloginSuccess dan@example.com\n"));

        UserInfo user = AccountManager.getInstance().getUserInfo();
        // A token the server will not accept is saved, so the next play check fails.
        user.setToken("stale");
        AccountManager.getInstance().saveUser(user);
        click(openAccount(), R.id.play_button);
        waitForToast("The sign-in has expired, please sign in again.");
        assertTrue(game.getLog().endsWith("loginFail The sign-in has expired, please sign in again.\n"));
    }

    @Test
    public void bindGivesAGuestAnEmailAndPassword() throws Exception {
        signUp(next(game, MainView.class), "eve@example.com", "secret1");
        newGuest();
        AccountView account = openAccount();
        click(account, R.id.bind_button);
        ConnectView connect = next(account, ConnectView.class);
        type(connect, R.id.email_txt, "eve@example.com");
        type(connect, R.id.new_pwd_txt, "guestpw1");
        type(connect, R.id.confirm_new_pwd_txt, "guestpw1");
        click(connect, R.id.bind_button);
        // The email already belongs to the signed-up account, so the server refuses it and
        // ConnectView stays open.
        waitForToast("This email already has an account.");
        // Only the email is changed; both password fields keep "guestpw1".
        type(connect, R.id.email_txt, "gus@example.com");
        click(connect, R.id.bind_button);
        waitFor(connect::isFinishing);
        // After binding, the guest is shown under its new email as a bound account.
        assertShows(next(connect, AccountView.class), "gus@example.com", true);

        // Signing in with the bound email and the guest's new password proves the server stored
        // both.
        SignInView signIn = openSignIn();
        signIn(signIn, "gus@example.com", "guestpw1");
        waitFor(signIn::isFinishing);
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        signUp(next(game, MainView.class), "fay@example.com", "secret1");
        AccountView account = openAccount();
        click(account, R.id.reset_pwd_button);
        ChangePassView change = next(account, ChangePassView.class);
        type(change, R.id.old_pwd_txt, "wrong1");
        type(change, R.id.new_pwd_txt, "newpass1");
        type(change, R.id.confirm_new_pwd_txt, "newpass1");
        // A wrong old password is refused by the server and the screen stays open.
        click(change, R.id.ret_pwd_button);
        waitForToast("The old password is wrong.");
        type(change, R.id.old_pwd_txt, "secret1");
        click(change, R.id.ret_pwd_button);
        waitFor(change::isFinishing);
        // After the change ChangePassView returns to AccountView.
        next(change, AccountView.class);

        // Only the new password is tried, and the sign-in screen must finish with it.
        SignInView signIn = openSignIn();
        signIn(signIn, "fay@example.com", "newpass1");
        waitFor(signIn::isFinishing);
    }
}
