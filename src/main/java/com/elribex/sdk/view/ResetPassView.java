/*
 * Takes the new password for an account being recovered and sends it with the email and reset
 * token that FindPassView put in the "mail" and "refreshtoken" extras. The reset button checks the
 * inputs in a fixed order and stops with a toast at the first failure. It then hands the request
 * to PasswordResetter with the login listener kept by ContextHolder, which receives the result.
 * The back image returns to a new FindPassView.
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
import com.elribex.sdk.request.PasswordResetter;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.util.ServiceHelper;
import com.elribex.sdk.util.StringUtils;

public class ResetPassView extends Activity {

    private TextView newPwdText;
    private TextView confirmPwdText;
    private String mail;
    private String refreshToken;

    private void initViews() {
        newPwdText = findViewById(R.id.new_pwd_txt);
        // The default typeface keeps the masked password in the normal font, and the
        // transformation hides the characters.
        newPwdText.setTypeface(Typeface.DEFAULT);
        newPwdText.setTransformationMethod(new PasswordTransformationMethod());

        confirmPwdText = findViewById(R.id.confirm_new_pwd_txt);
        confirmPwdText.setTypeface(Typeface.DEFAULT);
        confirmPwdText.setTransformationMethod(new PasswordTransformationMethod());

        findViewById(R.id.ret_pwd_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order decides which toast appears: empty new password first, then its
                // format, then an empty confirmation, then a mismatch.
                if (StringUtils.isEmpty(newPwdText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_new_password_is_empty);
                    return;
                }

                // Allows only 6 to 20 ASCII letters or digits: "abc123" passes, while "abc12" is
                // too short and "abc_123" has a disallowed character.
                if (!newPwdText.getText().toString().matches("^([A-Za-z]|[0-9]){6,20}$")) {
                    ToastUtils.show(R.string.og_txt_password_tip);
                    return;
                }

                if (StringUtils.isEmpty(confirmPwdText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_confirm_password_is_empty);
                    return;
                }

                // This comparison runs only after the format check, so a match also means the
                // confirmation is valid.
                if (!newPwdText.getText().toString().equals(confirmPwdText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_password_not_same_tip);
                    return;
                }

                // This screen stays open; what happens on success or failure is left to
                // PasswordResetter and the listener.
                new PasswordResetter(ResetPassView.this, ContextHolder.getInstance().getLoginListener())
                        .reset(mail, refreshToken, newPwdText.getText().toString());
            }
        });

        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.support_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceHelper.openSupport(ResetPassView.this);
                }
            });
        }

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email isn't passed back, so recovery starts over from the email step.
                Intent intent = new Intent(ResetPassView.this, FindPassView.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.og_layout_resetpass);
        // Missing extras leave these null, and they are passed to reset unchanged.
        mail = getIntent().getStringExtra("mail");
        refreshToken = getIntent().getStringExtra("refreshtoken");
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is ignored; leaving goes through the back image.
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
