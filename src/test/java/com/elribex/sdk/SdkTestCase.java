/*
 * Base class for the Robolectric tests. Before each test it starts a StubServer once on the port
 * from og_server_url, clears the config, and launches ExampleGame. It then waits until the
 * server's config arrives, detected by the support mail being set. The helpers walk through
 * screens as a player would: next checks and starts the screen the previous one launched, type and
 * click act on views by id, and waitFor pumps the main looper until answers from the server have
 * been handled.
 */
package com.elribex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.elribex.sdk.data.model.AppInfo;
import com.elribex.sdk.example.ExampleGame;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.view.MainView;
import com.elribex.sdk.view.SignInView;
import com.elribex.sdk.view.SignupView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Starts the stub server on the og_server_url setting's port, then the example game, which inits
 * the SDK and opens its login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /**
     * Static, so one server serves every test in the JVM. A test that stops it must set this field
     * to null so that startGame starts a new one.
     */
    protected static HttpServer server;
    protected ExampleGame game;

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            // Uri.getPort returns -1 when the URL has no explicit port.
            server = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.og_server_url)).getPort());
        }
        // Replaces any config left by an earlier test, so the wait below only ends once this
        // launch's config has arrived.
        ConfigManager.getInstance().setConfig(new AppInfo());
        // setup() runs create, start and resume, so onCreate has already initialized the SDK and
        // called login.
        game = Robolectric.buildActivity(ExampleGame.class).setup().get();
        waitFor(() -> ConfigManager.getInstance().getConfig().getSupportMail() != null);
    }

    /**
     * Runs the main looper until the condition holds, as the answers of the server arrive.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that is already true returns without
        // pumping the looper. The 5 ms sleep gives the network threads time to post their answers.
        // After 5000 ms the test fails.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks posted to the main thread, which is where the server answers are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast that a later one replaced does
        // not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Checks that the activity opened the given screen, and starts it.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Taking the intent consumes it, so each started screen can be taken only once. If nothing
        // was started the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the same intent, so its extras reach the screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static SignInView openSignIn() {
        // Builds a fresh MainView directly instead of taking the one the game started.
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        click(main, R.id.login_button);
        return next(main, SignInView.class);
    }

    protected static void signIn(SignInView signIn, String account, String password) {
        type(signIn, R.id.email_txt, account);
        type(signIn, R.id.password_txt, password);
        click(signIn, R.id.login_button);
    }

    /**
     * Signs a new account up through MainView and SignupView, as a player would.
     */
    protected void signUp(Activity main, String email, String password) throws InterruptedException {
        click(main, R.id.signup_button);
        Activity signup = next(main, SignupView.class);
        type(signup, R.id.email_txt, email);
        type(signup, R.id.new_pwd_txt, password);
        type(signup, R.id.confirm_new_pwd_txt, password);
        click(signup, R.id.signup_button);
        // Returns once SignupView finishes, which only happens after the server has answered.
        waitFor(signup::isFinishing);
    }
}
