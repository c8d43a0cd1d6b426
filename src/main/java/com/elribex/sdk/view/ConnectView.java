/*
 * Runs the screen that binds an email and password to the account. initViews masks the two
 * password fields, sets the back image to return to AccountView or MainView depending on login
 * state, and shows or hides the support link. The bind button runs isInputValid, and when it
 * passes, submits the email and new password through an AccountBindRequest built with the shared
 * config. The hardware back key is swallowed.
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
import com.elribex.sdk.request.AccountBindRequest;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.util.ServiceHelper;
import com.elribex.sdk.util.StringUtils;

public class ConnectView extends Activity {

    private TextView emailText;
    private TextView newPwdText;
    private TextView confirmPwdText;

    /**
     * 初始化View
     */
    private void initViews() {
        emailText = findViewById(R.id.email_txt);
        newPwdText = findViewById(R.id.new_pwd_txt);
        confirmPwdText = findViewById(R.id.confirm_new_pwd_txt);

        // Only the two password fields are masked; the email field shows its text as typed.
        newPwdText.setTypeface(Typeface.DEFAULT);
        newPwdText.setTransformationMethod(new PasswordTransformationMethod());
        confirmPwdText.setTypeface(Typeface.DEFAULT);
        confirmPwdText.setTransformationMethod(new PasswordTransformationMethod());

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = null;
                if (ConfigManager.getInstance().isLoggedIn()) {
                    intent = new Intent(ConnectView.this, AccountView.class);
                } else {
                    intent = new Intent(ConnectView.this, MainView.class);
                }
                startActivity(intent);
                finish();
            }
        });

        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.support_txt).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ServiceHelper.openSupport(ConnectView.this);
                }
            });
        }
        findViewById(R.id.bind_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isInputValid(emailText, newPwdText, confirmPwdText)) {
                    return;
                }
                AccountBindRequest bindRequest = new AccountBindRequest(ConnectView.this, ContextHolder.getInstance().getConfig());
                // This screen stays open after submitting, because nothing here calls finish.
                bindRequest.submit(emailText.getText().toString(), newPwdText.getText().toString());
            }
        });
    }

    /**
     * Checks the email, password and confirmation fields, stopping at the first failure with its
     * toast. SignupView checks its fields the same way.
     */
    static boolean isInputValid(TextView emailText, TextView newPwdText, TextView confirmPwdText) {
        if (StringUtils.isEmpty(emailText.getText().toString())) {
            ToastUtils.show(R.string.og_txt_email_is_empty);
            return false;
        }
        if (!emailText.getText().toString().matches("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
            ToastUtils.show(R.string.og_txt_email_error);
            return false;
        }
        // Unlike ChangePassView, this method does not check the password's length or characters,
        // only that it is non-empty and matches the confirmation.
        if (StringUtils.isEmpty(newPwdText.getText().toString())) {
            ToastUtils.show(R.string.og_txt_passwrod_is_empty);
            return false;
        }
        if (StringUtils.isEmpty(confirmPwdText.getText().toString())) {
            ToastUtils.show(R.string.og_txt_confirm_password_is_empty);
            return false;
        }
        // The comparison is exact and case-sensitive, so passwords that differ only in letter case
        // are rejected here.
        if (!newPwdText.getText().toString().equals(confirmPwdText.getText().toString())) {
            ToastUtils.show(R.string.og_txt_password_not_same_tip);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.og_layout_accountconnect);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super stops the back key from closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
