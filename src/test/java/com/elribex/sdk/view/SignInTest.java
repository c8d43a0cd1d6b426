/*
 * Tests signing up, signing in, and resetting a forgotten password against the stub server. The
 * game's log and the toasts show each outcome. Local checks, such as an empty password, show their
 * toast at once. Server rejections are awaited with waitForToast. sendCode reads the verification
 * code from the stub server's console output.
 */
package com.elribex.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elribex.sdk.R;
import com.elribex.sdk.SdkTestCase;
import com.elribex.sdk.manager.AccountManager;
import com.elribex.sdk.manager.ContextHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInTest extends SdkTestCase {

    @Test
    public void signUpMakesAnAccountOnceForAnEmail() throws Exception {
        signUp(next(game, MainView.class), "ann@example.com", "secret1");
        assertEquals("ann@example.com", AccountManager.getInstance().getCurrentAccount());
        assertEquals("loginSuccess ann@example.com\n", game.getLog());

        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        click(main, R.id.signup_button);
        SignupView signup = next(main, SignupView.class);
        type(signup, R.id.email_txt, "ann@example.com");
        click(signup, R.id.signup_button);
        // The empty password is caught before any request, so the toast is already there without
        // waiting.
        assertEquals(string(R.string.og_txt_passwrod_is_empty), ShadowToast.getTextOfLatestToast());
        type(signup, R.id.new_pwd_txt, "other1");
        type(signup, R.id.confirm_new_pwd_txt, "other1");
        click(signup, R.id.signup_button);
        // The server refuses a second account for the same email. SignupView stays open and the
        // game gets loginFail with the server's message.
        waitForToast("This email already has an account.");
        assertFalse(signup.isFinishing());
        assertTrue(game.getLog().endsWith("loginFail This email already has an account.\n"));
    }

    @Test
    public void signInChecksThePassword() throws Exception {
        MainView main = next(game, MainView.class);
        // With true, MainView then starts a screen whose intent carries the guest's email and
        // password extras, which this test reads.
        ContextHolder.getInstance().guestLogin(main, true);
        waitFor(main::isFinishing);
        Intent popup = shadowOf(main).getNextStartedActivity();
        String name = popup.getStringExtra("email");

        SignInView signIn = openSignIn();
        signIn(signIn, name, "");
        assertEquals(string(R.string.og_txt_passwrod_is_empty), ShadowToast.getTextOfLatestToast());
        signIn(signIn, name, "wrong1");
        // A wrong password only shows a toast; the screen stays open.
        waitForToast("The account or the password is wrong.");
        assertFalse(signIn.isFinishing());
        signIn(signIn, name, popup.getStringExtra("password"));
        waitFor(signIn::isFinishing);
        assertTrue(game.getLog().endsWith("loginSuccess " + name + "\n"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        signUp(next(game, MainView.class), "bob@example.com", "oldpass1");
        SignInView signIn = openSignIn();
        click(signIn, R.id.forget_pwd_txt);
        FindPassView find = next(signIn, FindPassView.class);
        type(find, R.id.email_txt, "nobody@example.com");
        click(find, R.id.send_button);
        // An unknown email is refused when the code is requested.
        waitForToast("No account has this email.");

        String code = sendCode(find, "bob@example.com");
        // Picks a six-digit code that differs from the real one. If the real code is 000000, this
        // types 111111; otherwise it types 000000.
        type(find, R.id.code_txt, code.equals("000000") ? "111111" : "000000");
        click(find, R.id.confirm_button);
        waitForToast("The verification code is wrong.");
        type(find, R.id.code_txt, code);
        click(find, R.id.confirm_button);
        waitFor(find::isFinishing);

        // A confirmed code leads to ResetPassView.
        ResetPassView reset = next(find, ResetPassView.class);
        type(reset, R.id.new_pwd_txt, "newpass1");
        type(reset, R.id.confirm_new_pwd_txt, "newpass1");
        click(reset, R.id.ret_pwd_button);
        waitFor(reset::isFinishing);
        // Setting the new password also logs the player in.
        assertTrue(game.getLog().endsWith("loginSuccess bob@example.com\n"));

        signIn = openSignIn();
        signIn(signIn, "bob@example.com", "oldpass1");
        // After the reset the old password no longer works.
        waitForToast("The account or the password is wrong.");
        signIn(signIn, "bob@example.com", "newpass1");
        waitFor(signIn::isFinishing);
    }

    /**
     * Sends a code, reading it where the stub server writes it: on its output.
     */
    private static String sendCode(FindPassView find, String email) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The autoflush stream makes printed lines visible to the polling check at once.
        System.setOut(new PrintStream(printed, true));
        try {
            type(find, R.id.email_txt, email);
            click(find, R.id.send_button);
            waitFor(() -> printed.toString().contains(email));
        } finally {
            // The real output is restored even when waitFor times out.
            System.setOut(out);
        }
        Matcher code = Pattern.compile(Pattern.quote(email) + ": (\\d{6})").matcher(printed.toString());
        assertTrue(code.find());
        return code.group(1);
    }
}
