/*
 * Tests the example game's gem purchase through OpView, checking the pay lines that ExampleGame
 * writes to its log. PlayStore's outcome is set inside a test and cleared after each one. pay()
 * starts the purchase and checks that OpView's head_layout has two children.
 */
package com.elribex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TableLayout;

import com.elribex.sdk.manager.OpManager;
import com.elribex.sdk.view.MainView;
import com.elribex.sdk.view.OpView;

import org.junit.After;
import org.junit.Test;

import store.PlayStore;

public class PayTest extends SdkTestCase {

    @After
    public void storeUnpaid() {
        // Clears the store outcome set by setPaid, so every test starts with no paid result.
        PlayStore.setPaid(null, null);
    }

    private OpView pay() throws Exception {
        game.buyGems();
        OpView op = next(game, OpView.class);
        assertEquals(2, ((TableLayout) op.findViewById(R.id.head_layout)).getChildCount());
        return op;
    }

    @Test
    public void pickedMethodMakesAServerOrderForTheStore() throws Exception {
        signUp(next(game, MainView.class), "gia@example.com", "secret1");
        OpView op = pay();
        // click finds the view by id, so 1 and 2 here are ids that OpView sets at runtime, not
        // resource ids.
        click(op, 1);
        assertTrue(op.isFinishing());
        // (?s) lets .* span the earlier log lines. The last line must carry an order number, which
        // shows an order was made even though the store did not pay.
        waitFor(() -> game.getLog().matches("(?s).*\npayFail order\\d+\n"));

        // From here on the store reports a purchase with code-1, and that code must reach
        // paySuccess.
        PlayStore.setPaid("code-1", "receipt");
        click(pay(), 2);
        waitFor(() -> game.getLog().matches("(?s).*\npaySuccess order\\d+ code-1\n"));
    }

    @Test
    public void methodTheServerDoesNotOfferIsRefused() throws Exception {
        signUp(next(game, MainView.class), "hal@example.com", "secret1");
        pay();
        // This calls the manager directly with method 9, skipping the screen. The payFail null
        // line shows that no order was created.
        OpManager.getInstance().onOpSelected(9);
        waitForToast("This payment method is not offered.");
        assertTrue(game.getLog().endsWith("payFail null\n"));
    }
}
