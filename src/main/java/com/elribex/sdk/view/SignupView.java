/*
 * Sign-up form. ConnectView.isInputValid checks the email, the new password and its confirmation,
 * and the click stops when that check fails; then signup is posted with the email and the new
 * password. Success goes through postUser to the game's listener, stores the new account as
 * current and finishes the screen. back_img replaces the screen with MainView, and the back key
 * does nothing.
 */
package com.elribex.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elribex.sdk.R;
import com.elribex.sdk.request.RequestHelper;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.util.ServiceHelper;

/**
 * Sign-up screen: makes an account with an email and password, checked as ConnectView checks them.
 */
public class SignupView extends Activity {

    private TextView emailText;
    private TextView newPwdText;
    private TextView confirmPwdText;

    private void initViews() {
        emailText = findViewById(R.id.email_txt);
        newPwdText = findViewById(R.id.new_pwd_txt);
        confirmPwdText = findViewById(R.id.confirm_new_pwd_txt);

        newPwdText.setTypeface(Typeface.DEFAULT);
        newPwdText.setTransformationMethod(new PasswordTransformationMethod());
        confirmPwdText.setTypeface(Typeface.DEFAULT);
        confirmPwdText.setTransformationMethod(new PasswordTransformationMethod());

        findViewById(R.id.signup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is used only for this check and is never sent.
                if (!ConnectView.isInputValid(emailText, newPwdText, confirmPwdText)) {
                    return;
                }

                // The values are read at click time; each press posts again, and the single
                // request thread runs the posts in order.
                RequestHelper.postUser(SignupView.this, "signup", true, ContextHolder.getInstance().getLoginListener(),
                        "email", emailText.getText().toString(), "password", newPwdText.getText().toString());
            }
        });

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignupView.this, MainView.class);
                startActivity(intent);
                finish();
            }
        });

        // Support visibility is decided once, from the config held when the screen opens.
        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.support_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceHelper.openSupport(SignupView.this);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window settings must be made before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.og_layout_signup);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skipping super for the back key keeps this screen open, so leaving goes through
        // back_img.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
