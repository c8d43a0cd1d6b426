/*
 * Builds the entry screen, where the user must accept the terms before signing in, signing up or
 * starting as a guest. updateButtons ties the three buttons to the terms checkbox and to the
 * guest-account limit, and it runs at start and on every checkbox click. The terms text gets a
 * clickable span that opens PolicyView, whose close button returns to a fresh MainView. When an
 * account is already current, the checkbox is disabled and a back image leading to AccountView
 * appears.
 */
package com.elribex.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elribex.sdk.R;
import com.elribex.sdk.manager.AccountManager;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.manager.ContextHolder;
import com.elribex.sdk.util.LanguageUtils;
import com.elribex.sdk.util.ServiceHelper;
import com.elribex.sdk.util.StringUtils;

public class MainView extends Activity {

    private void initView() {
        // With a current account the checkbox can't be toggled, so whatever checked state it
        // starts with stays fixed on this screen.
        if (!StringUtils.isEmpty(AccountManager.getInstance().getCurrentAccount())) {
            findViewById(R.id.check_btn).setEnabled(false);
            findViewById(R.id.back_img).setVisibility(View.VISIBLE);
            findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainView.this, AccountView.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            findViewById(R.id.check_btn).setEnabled(true);
            findViewById(R.id.back_img).setVisibility(View.GONE);
        }

        // A click re-evaluates the buttons after the checkbox's checked state has flipped.
        findViewById(R.id.check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtons();
            }
        });

        // Runs once at start so the buttons match the initial checkbox state; an unchecked box
        // also shows the terms toast right away, because isTermsChecked toasts whenever it is
        // unchecked.
        updateButtons();

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are already disabled while unchecked, but each handler checks again
                // before navigating.
                if (isTermsChecked()) {
                    Intent intent = new Intent(MainView.this, SignInView.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        findViewById(R.id.signup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTermsChecked()) {
                    Intent intent = new Intent(MainView.this, SignupView.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        findViewById(R.id.quickstart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTermsChecked()) {
                    // Guest login goes through ContextHolder with this screen as context, and this
                    // screen isn't finished here.
                    ContextHolder.getInstance().guestLogin(MainView.this, true);
                }
            }
        });

        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.support_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceHelper.openSupport(MainView.this);
                }
            });
        }

        // Position of the clickable policy link inside the localized terms text
        int startTextIndex;
        int endTextIndex;
        // French text links characters 21 to 58 and all other languages 25 to 43; the range must
        // fit inside the localized og_txt_terms_and_policy string or setSpan throws.
        if (LanguageUtils.getLanguage().startsWith("fr")) {
            startTextIndex = 21;
            endTextIndex = 58;
        } else {
            startTextIndex = 25;
            endTextIndex = 43;
        }

        TextView checkText = findViewById(R.id.check_txt);
        String termsText = getString(R.string.og_txt_terms_and_policy);

        SpannableString spannableString = new SpannableString(termsText);

        ClickableSpan clickablePolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainView.this, PolicyView.class);
                startActivity(intent);
                // The policy screen replaces this one, and its close button starts a new MainView.
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.og_color_signup));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickablePolicy, startTextIndex, endTextIndex, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        // A transparent highlight hides the colour flash LinkMovementMethod draws when the link is
        // pressed.
        checkText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        checkText.setText(spannableString);
        // Without LinkMovementMethod the span is drawn but taps never reach its onClick.
        checkText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the checkbox state and shows the terms toast whenever it is unchecked.
     */
    private boolean isTermsChecked() {
        boolean allowed = true;
        CheckBox checkBox = findViewById(R.id.check_btn);
        if (!checkBox.isChecked()) {
            allowed = false;
            ToastUtils.show(R.string.og_txt_terms_and_policy_tip);
        }

        return allowed;
    }

    private void updateButtons() {
        boolean guestLimited = false;
        int cnt = AccountManager.getInstance().getGuestAccountCount();
        // A count of zero never limits; otherwise it is compared with getEnableMultiGuestAccount,
        // so with a limit of 2, two guest accounts show the lock and block quick start while one
        // does not.
        if (cnt != 0 && cnt >=  ConfigManager.getInstance().getConfig().getEnableMultiGuestAccount()) {
            guestLimited = true;
        }

        View lockView = findViewById(R.id.guest_limited);
        if (!guestLimited) {
            lockView.setVisibility(View.GONE);
        } else {
            lockView.setVisibility(View.VISIBLE);
        }

        // Login and signup depend only on the terms, while quick start also needs the guest limit
        // not to be reached.
        if (isTermsChecked()) {
            findViewById(R.id.login_button).setEnabled(true);
            findViewById(R.id.signup_button).setEnabled(true);

            if (!guestLimited) {
                findViewById(R.id.quickstart_button).setEnabled(true);
            } else {
                findViewById(R.id.quickstart_button).setEnabled(false);
            }
        } else {
            findViewById(R.id.login_button).setEnabled(false);
            findViewById(R.id.signup_button).setEnabled(false);
            findViewById(R.id.quickstart_button).setEnabled(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.og_layout_main);

        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is ignored here, so this screen is left only through its buttons.
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
