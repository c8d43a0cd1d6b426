/*
 * Checks what launching the game leads to. A first start opens MainView with the server's config
 * applied. A second launch after a sign-up opens AccountView instead.
 */
package com.elribex.sdk.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elribex.sdk.R;
import com.elribex.sdk.SdkTestCase;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.view.AccountView;
import com.elribex.sdk.view.MainView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExampleGameTest extends SdkTestCase {

    @Test
    public void startOpensMainViewWithTheServersConfig() {
        MainView main = next(game, MainView.class);
        // The stub server's config supplies the list {1, 2}.
        assertArrayEquals(new int[]{1, 2}, ContextHolder.getInstance().getConfig().getFuQianList());
        assertEquals(View.VISIBLE, main.findViewById(R.id.support_txt).getVisibility());
        click(main, R.id.support_txt);
        // Clicking the support text starts an intent whose data is a mailto link to the configured
        // support mail.
        assertEquals("mailto:support@localhost", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void returningPlayerStartsAtAccountView() throws Exception {
        signUp(next(game, MainView.class), "back@example.com", "secret1");
        // A second ExampleGame instance finds the account that signUp stored, so login opens
        // AccountView instead of MainView.
        next(Robolectric.buildActivity(ExampleGame.class).setup().get(), AccountView.class);
    }
}
