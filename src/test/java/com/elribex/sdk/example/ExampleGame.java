/*
 * An activity that acts as a game for the tests. onCreate builds a buy button and a log view,
 * gives ContextHolder.init this activity and a login listener, and then calls login. The login
 * callback stores userId, and buyGems needs it before it passes an OrderInfo to OpManager.pay.
 * Every login and pay callback appends one line to the log, which tests read through getLog.
 */
package com.elribex.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elribex.sdk.ElriBexListener;
import com.elribex.sdk.data.model.OrderInfo;
import com.elribex.sdk.data.model.UserInfo;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.manager.OpManager;

/**
 * An example game: it starts the SDK, opens its login, offers a purchase once a player is signed
 * in, and shows what the SDK's listeners receive.
 */
public class ExampleGame extends Activity {

    /**
     * Collects one line per listener call. Tests match the whole text or its ending.
     */
    private TextView log;
    /**
     * Null until loginSuccess runs, and replaced by each later successful login.
     */
    private String userId;

    private void show(String line) {
        // Each line ends with a newline, so the tests' "\n"-terminated patterns match line by
        // line.
        log.append(line + "\n");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button payButton = new Button(this);
        payButton.setText("Buy 100 gems");
        log = new TextView(this);
        layout.addView(payButton);
        layout.addView(log);
        setContentView(layout);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyGems();
            }
        });

        // The listener is registered before login is called, so the callbacks that login produces
        // reach it.
        ContextHolder.getInstance().init(this, new ElriBexListener.ILoginListener() {
            @Override
            public void loginSuccess(UserInfo user) {
                userId = user.getUserId();
                show("loginSuccess " + user.getShowName());
            }

            @Override
            public void loginFail(UserInfo res) {
                show("loginFail " + res.getErrorMessage());
            }

            @Override
            public void loginError() {
                show("loginError");
            }
        });
        ContextHolder.getInstance().login(this);
    }

    /**
     * Pays for 100 gems once a player is signed in.
     */
    public void buyGems() {
        // Before any login this returns without calling any listener, so nothing is logged.
        if (userId == null) {
            return;
        }
        // The third value includes the current time in milliseconds, so purchases made in
        // different milliseconds get different ids.
        OrderInfo order = new OrderInfo(userId, "s1", "cp-" + System.currentTimeMillis(), "gems100",
                "example.gems100", 4.99f, "level 3");
        OpManager.getInstance().pay(this, order, new ElriBexListener.IPayListener() {
            @Override
            public void paySuccess(OrderInfo order) {
                show("paySuccess " + order.getOrderId() + " " + order.getPurchaseCode());
            }

            @Override
            public void payFail(OrderInfo order) {
                // The order id may be null here; PayTest expects "payFail null" when no order was
                // created.
                show("payFail " + order.getOrderId());
            }
        });
    }

    public String getLog() {
        return log.getText().toString();
    }
}
