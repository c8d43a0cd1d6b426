/*
 * Runs the change-password screen, with three masked fields for the old, new and confirmed
 * passwords. The submit button checks the fields in a fixed order and stops at the first failure
 * with a toast; when every check passes, it hands the old and new passwords to a
 * PasswordChangeRequest built with the shared config. The back image returns to AccountView when
 * logged in and to MainView otherwise, while the hardware back key is swallowed.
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
import com.elribex.sdk.request.PasswordChangeRequest;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.util.ServiceHelper;
import com.elribex.sdk.util.StringUtils;

public class ChangePassView extends Activity {

    private TextView oldPwdText;
    private TextView newPwdText;
    private TextView confirmPwdText;

    /**
     * 初始化View
     */
    private void initViews() {
        oldPwdText = findViewById(R.id.old_pwd_txt);
        // Each field gets the default typeface and the password transformation, so typed
        // characters are masked while the normal font is kept.
        oldPwdText.setTypeface(Typeface.DEFAULT);
        oldPwdText.setTransformationMethod(new PasswordTransformationMethod());
        newPwdText = findViewById(R.id.new_pwd_txt);
        newPwdText.setTypeface(Typeface.DEFAULT);
        newPwdText.setTransformationMethod(new PasswordTransformationMethod());
        confirmPwdText = findViewById(R.id.confirm_new_pwd_txt);
        confirmPwdText.setTypeface(Typeface.DEFAULT);
        confirmPwdText.setTransformationMethod(new PasswordTransformationMethod());

        findViewById(R.id.ret_pwd_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The check order sets which single toast appears; for example, an empty old
                // password with a mismatched confirmation shows only the empty-old-password
                // message.
                if (StringUtils.isEmpty(oldPwdText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_old_password_is_empty);
                    return;
                }
                if (StringUtils.isEmpty(newPwdText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_new_password_is_empty);
                    return;
                }
                // The new password must be 6 to 20 ASCII letters or digits: "abc123" passes, while
                // "abc12" (five characters) and "abc 123" (with a space) fail. The old password is
                // only checked for emptiness.
                if (!newPwdText.getText().toString().matches("^([A-Za-z]|[0-9]){6,20}$")) {
                    ToastUtils.show(R.string.og_txt_password_tip);
                    return;
                }
                if (StringUtils.isEmpty(confirmPwdText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_confirm_password_is_empty);
                    return;
                }
                // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as
                // different.
                if (!newPwdText.getText().toString().equals(confirmPwdText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_password_not_same_tip);
                    return;
                }
                // This screen is not finished here; it stays open while the request runs.
                PasswordChangeRequest changeRequest = new PasswordChangeRequest(ChangePassView.this, ContextHolder.getInstance().getConfig());
                changeRequest.submit(oldPwdText.getText().toString(), newPwdText.getText().toString());
            }
        });

        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.support_txt).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ServiceHelper.openSupport(ChangePassView.this);
                }
            });
        }
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The destination depends on ConfigManager's login state at the moment of the tap.
                Intent intent = null;
                if (ConfigManager.getInstance().isLoggedIn()) {
                    intent = new Intent(ChangePassView.this, AccountView.class);
                } else {
                    intent = new Intent(ChangePassView.this, MainView.class);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.og_layout_changepass);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key from closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
