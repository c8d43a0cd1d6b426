/*
 * Collects an account name and a password, checks that neither is empty, and sends the signin call
 * through RequestHelper.postUser with the game's login listener. On success that call stores the
 * account as current and closes this screen. The forget-password and back links replace this
 * screen with FindPassView or MainView instead of stacking on it, and the back key does not leave
 * the screen. The support link appears only when the config has a support mail.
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

import com.hjq.toast.ToastUtils;
import com.elribex.sdk.R;
import com.elribex.sdk.request.RequestHelper;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.util.ServiceHelper;
import com.elribex.sdk.util.StringUtils;

/**
 * Sign-in screen: an email, or a guest's login name, and its password.
 */
public class SignInView extends Activity {

    private TextView emailText;
    private TextView passwordText;

    private void initViews() {
        emailText = findViewById(R.id.email_txt);
        passwordText = findViewById(R.id.password_txt);
        // The field keeps the default typeface while its text is shown masked.
        passwordText.setTypeface(Typeface.DEFAULT);
        passwordText.setTransformationMethod(new PasswordTransformationMethod());

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is checked, so a name made only of spaces passes and is sent as it
                // is.
                if (StringUtils.isEmpty(emailText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_email_is_empty);
                    return;
                }

                if (StringUtils.isEmpty(passwordText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_passwrod_is_empty);
                    return;
                }

                // The fields are read when the button is clicked, and the name is sent as account,
                // so one parameter serves both emails and guest login names.
                RequestHelper.postUser(SignInView.this, "signin", true, ContextHolder.getInstance().getLoginListener(),
                        "account", emailText.getText().toString(), "password", passwordText.getText().toString());
            }
        });

        findViewById(R.id.forget_pwd_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInView.this, FindPassView.class);
                startActivity(intent);
                // finish makes FindPassView replace this screen rather than stack on it.
                finish();
            }
        });

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInView.this, MainView.class);
                startActivity(intent);
                finish();
            }
        });

        // Checked once when the screen is built, so a config that arrives later does not change
        // the link.
        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.support_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceHelper.openSupport(SignInView.this);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.og_layout_signin);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super leaves the back key unhandled, so it does not
        // close this screen; back_img is the way back.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
