/*
 * Runs the email step of password recovery. It checks the address, starts a 60-second resend
 * countdown and asks CodeSender to mail a code, then hands the email and the entered code to
 * CodeVerifier. On success it opens ResetPassView with the email under "mail" and the user's
 * reset-password token under "refreshtoken", the two extras that screen reads. The countdown is
 * kept in a field so onDestroy can cancel it, and the screen is left only through the back image,
 * which goes to SignInView.
 */
package com.elribex.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elribex.sdk.ElriBexListener;
import com.elribex.sdk.R;
import com.elribex.sdk.request.CodeSender;
import com.elribex.sdk.request.CodeVerifier;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.util.ServiceHelper;
import com.elribex.sdk.util.StringUtils;
import com.elribex.sdk.data.model.UserInfo;

public class FindPassView extends Activity {

    private Button sendButton;
    private TextView emailText;
    private TextView codeText;
    /**
     * Latest countdown started by the send button, kept so onDestroy can stop it before its
     * callbacks touch the button of a destroyed screen.
     */
    private CountDownTimer timer;

    private void bindViews() {
        emailText = findViewById(R.id.email_txt);
        codeText = findViewById(R.id.code_txt);
        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input stops here with a toast, before the format check and before any
                // timer or request is started.
                if (StringUtils.isEmpty(emailText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_email_is_empty);
                    return;
                }

                if (!emailText.getText().toString().matches("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                    ToastUtils.show(R.string.og_txt_email_error);
                    return;
                }

                // The countdown starts before the send request, whatever its outcome, and a new
                // timer replaces the field each time the button becomes usable again.
                timer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onFinish() {
                        sendButton.setEnabled(true);
                        sendButton.setText(getString(R.string.og_btn_send));
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The first tick runs right at start, so the button is disabled at once;
                        // with 59000 ms left the label shows the send text followed by "(59)".
                        sendButton.setEnabled(false);
                        sendButton.setText(getString(R.string.og_btn_send) + "(" + (millisUntilFinished/1000) + ")");
                    }
                }.start();

                new CodeSender(FindPassView.this).send(emailText.getText().toString());
            }
        });

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(codeText.getText().toString())) {
                    ToastUtils.show(R.string.og_txt_enter_verify_code);
                    return;
                }

                // Only success does anything here; on a failed or errored verification the screen
                // stays as it is with both fields kept.
                new CodeVerifier(FindPassView.this, new ElriBexListener.ILoginListener() {
                    @Override
                    public void loginSuccess(UserInfo user) {
                        Intent intent = new Intent(FindPassView.this, ResetPassView.class);
                        intent.putExtra("mail", emailText.getText().toString());
                        // The token comes from the verification result and is what ResetPassView
                        // later passes on to PasswordResetter.
                        intent.putExtra("refreshtoken", user.getResetPwdToken());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void loginFail(UserInfo res) {}

                    @Override
                    public void loginError() {}
                }).verify(emailText.getText().toString(), codeText.getText().toString());
            }
        });

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPassView.this, SignInView.class);
                startActivity(intent);
                finish();
            }
        });

        // When the config disables support, the link is hidden and never gets a click handler.
        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.support_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceHelper.openSupport(FindPassView.this);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.og_layout_findpass);

        bindViews();
    }

    @Override
    protected void onDestroy() {
        // The timer is still null if send was never pressed with a valid email.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for the back key without calling the superclass keeps the default back
        // handling from closing this screen; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
