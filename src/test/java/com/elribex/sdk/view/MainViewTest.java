/*
 * Tests MainView. It checks that the terms checkbox gates the buttons, that quick start creates a
 * guest and shows its credentials, the guest limit, a guest login with no server, and the policy
 * link in English and French. Screens come from the game's launch intent or are built directly.
 * Server answers are awaited through waitFor.
 */
package com.elribex.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elribex.sdk.R;
import com.elribex.sdk.SdkTestCase;
import com.elribex.sdk.manager.AccountManager;
import com.elribex.sdk.manager.ContextHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainViewTest extends SdkTestCase {

    @Test
    public void termsBoxGatesTheButtons() {
        MainView main = next(game, MainView.class);
        assertTrue(main.findViewById(R.id.login_button).isEnabled());
        // The box starts checked, so one click unchecks it. That disables both buttons and shows
        // the terms tip.
        click(main, R.id.check_btn);
        assertFalse(((CheckBox) main.findViewById(R.id.check_btn)).isChecked());
        assertFalse(main.findViewById(R.id.login_button).isEnabled());
        assertFalse(main.findViewById(R.id.quickstart_button).isEnabled());
        assertEquals(string(R.string.og_txt_terms_and_policy_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickStartMakesAGuestAndShowsItsPassword() throws Exception {
        MainView main = next(game, MainView.class);
        click(main, R.id.quickstart_button);
        waitFor(main::isFinishing);
        String name = AccountManager.getInstance().getCurrentAccount();
        assertTrue(name.startsWith("guest"));
        // Exactly one log line, so the launch itself logged nothing.
        assertEquals("loginSuccess " + name + "\n", game.getLog());

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(name, intent.getStringExtra("email"));
        // The guest password is 6 to 20 letters or digits.
        assertTrue(intent.getStringExtra("password").matches("^([A-Za-z]|[0-9]){6,20}$"));
        ActivityController<GuestPopupView> popup = Robolectric.buildActivity(GuestPopupView.class, intent).setup();
        // Once the popup has focus, it writes an image named after the account through its
        // ContentResolver within 10 ms of looper time.
        popup.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(name + ".jpg", shadowOf(popup.get().getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("_display_name"));
        assertEquals(string(R.string.og_txt_account_save_tip), ((TextView) popup.get().findViewById(R.id.tip_txt)).getText().toString());
        assertFalse(popup.get().isFinishing());
        // It finishes by itself within three more seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(popup.get().isFinishing());
    }

    @Test
    public void guestLimitDisablesQuickStart() throws Exception {
        // Makes two guests one after another. made is a final copy of the count, which the lambda
        // needs, and each round waits until that guest is stored.
        for (int guests = 0; guests < 2; guests++) {
            ContextHolder.getInstance().guestLogin(game, false);
            int made = guests + 1;
            waitFor(() -> AccountManager.getInstance().getGuestAccountCount() == made);
        }
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        // With two guests stored, the limit notice shows and quick start and the checkbox are
        // disabled, while sign-in stays enabled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.guest_limited).getVisibility());
        assertFalse(main.findViewById(R.id.quickstart_button).isEnabled());
        assertTrue(main.findViewById(R.id.login_button).isEnabled());
        assertFalse(main.findViewById(R.id.check_btn).isEnabled());
        // Because accounts exist, the back arrow leads to AccountView.
        click(main, R.id.back_img);
        next(main, AccountView.class);
    }

    @Test
    public void guestLoginWithoutAnswerCallsLoginError() throws Exception {
        server.stop(0);
        // Cleared so that startGame starts a new server for the next test.
        server = null;
        ContextHolder.getInstance().guestLogin(game, true);
        waitFor(() -> game.getLog().equals("loginError\n"));
        // A failed guest login stores no guest.
        assertEquals(0, AccountManager.getInstance().getGuestAccountCount());
    }

    @Test
    public void policyLinkOpensThePolicy() {
        MainView main = next(game, MainView.class);
        clickPolicy(main, "Terms and Policies");
        PolicyView policy = next(main, PolicyView.class);
        assertEquals(string(R.string.og_txt_term_tip), ((TextView) policy.findViewById(R.id.title_txt)).getText().toString());
        WebView web = policy.findViewById(R.id.webview_center);
        // The exact URL the policy WebView loaded.
        assertEquals("https://t92YuUWbhdWevpGc15iblB3b/policy.html", shadowOf(web).getLastLoadedUrl());
        click(policy, R.id.close_img);
        // Closing the policy returns to MainView.
        next(policy, MainView.class);
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchPolicyLinkCoversThePolicyWords() {
        clickPolicy(next(game, MainView.class), "les Conditions et la Politique du jeu");
    }

    /**
     * Takes the first ClickableSpan in check_txt, checks the words it covers, and clicks it.
     * MainView finishes as it opens the policy.
     */
    private static void clickPolicy(MainView main, String words) {
        Spanned text = (Spanned) ((TextView) main.findViewById(R.id.check_txt)).getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(words, text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(main.findViewById(R.id.check_txt));
        assertTrue(main.isFinishing());
    }
}
