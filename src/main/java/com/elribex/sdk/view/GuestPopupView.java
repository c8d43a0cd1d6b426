/*
 * Shows a newly created guest account's email and password, passed as "email" and "password"
 * extras, and saves a picture of that panel to the device under the current account name. Before
 * Android Q the storage permission must be granted first. Without it the panel offers a retry, or
 * only a close button after a permanent refusal. Once the image is saved, showTip(1) tells the
 * user and closes the screen after three seconds, and captureScreenshot polls until the window has
 * focus so the drawn layout, not a blank one, is copied.
 */
package com.elribex.sdk.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elribex.sdk.R;
import com.elribex.sdk.manager.AccountManager;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.util.ImageSaver;

import java.util.List;

public class GuestPopupView extends Activity {

    private String email;
    private String password;
    /**
     * Set by the first capture; after that a capture no longer waits for window focus.
     */
    private boolean screenshotTaken;
    private TextView tipText;
    private Button tipButton;


    private void initView() {

        TextView emailText = findViewById(R.id.email_txt);
        emailText.setText(email);

        TextView passwordText = findViewById(R.id.password_txt);
        passwordText.setText(password);

        if (!ConfigManager.getInstance().isSupportEnabled()) {
            findViewById(R.id.support_txt).setVisibility(View.GONE);
        } else {
            ((TextView)findViewById(R.id.support_txt)).setText(ConfigManager.getInstance().getConfig().getSupportMail());
        }

        tipText = findViewById(R.id.tip_txt);
        tipButton = findViewById(R.id.tip_button);

        // From Q on no storage permission is requested here, so the capture goes straight ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!XXPermissions.isGranted(this, List.of(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE))) {
                requestStoragePermission();
            } else {
                captureScreenshot(true);
            }
        } else {
            captureScreenshot(true);
        }
    }

    /**
     * Type -1 means a permanent refusal, 0 a refusal that can be retried and 1 a successful save;
     * any other value changes nothing.
     */
    private void showTip(int type) {
        switch (type) {
            case -1:
                tipText.setVisibility(View.VISIBLE);
                tipButton.setVisibility(View.VISIBLE);
                tipText.setText(R.string.og_txt_tip_save_screenshots);
                setTextColorRes(tipText, R.color.og_color_loginout);
                tipButton.setText(R.string.og_btn_confim_and_save);
                setButtonBackground(tipButton, R.drawable.og_selector_signin);
                tipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming here closes the screen without saving anything.
                        finish();
                    }
                });
                break;
            case 0:
                tipText.setVisibility(View.VISIBLE);
                tipButton.setVisibility(View.VISIBLE);
                tipText.setText(R.string.og_txt_need_store_permission);
                setTextColorRes(tipText, R.color.og_color_signin);
                tipButton.setText(R.string.og_btn_save);
                setButtonBackground(tipButton, R.drawable.og_selector_signup);

                tipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks again, which leads either to captureScreenshot or to another tip
                        // through the callbacks in requestStoragePermission.
                        requestStoragePermission();
                    }
                });
                break;
            case 1:
                tipText.setVisibility(View.VISIBLE);
                // After a save there is no button: the screen closes by itself when the 3000 ms
                // delay posted below runs.
                tipButton.setVisibility(View.GONE);
                tipText.setText(R.string.og_txt_account_save_tip);

                setTextColorRes(tipText, R.color.og_color_playgame);
                ConfigManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
                break;
        }
    }

    private void setButtonBackground(Button button, int imgId) {

        // Context.getDrawable exists only from Lollipop on; older versions use the Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setBackground(getDrawable(imgId));
        } else {
            button.setBackground(getResources().getDrawable(imgId));
        }
    }

    private void setTextColorRes(TextView view, int colorId) {
        // Context.getColor exists only from M on; older versions use the Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextColor(getColor(colorId));
        } else {
            view.setTextColor(getResources().getColor(colorId));
        }
    }

    private void captureScreenshot(boolean showTip) {
        ConfigManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wait until the window is focused so the layout has been drawn
                if (screenshotTaken || hasWindowFocus()) {
                    screenshotTaken = true;

                    LinearLayout root = findViewById(R.id.guestpopup_root);
                    // The bitmap takes the root layout's current size, so the layout must already
                    // be laid out, because createBitmap throws on a zero width or height.
                    Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(screenshot);
                    root.draw(canvas);

                    // The file name is the current account plus ".jpg", so account "guest01" gives
                    // "guest01.jpg".
                    ImageSaver.save(GuestPopupView.this, screenshot, AccountManager.getInstance().getCurrentAccount() + ".jpg");

                    if (showTip) {
                        showTip(1);
                    }
                } else {
                    // Without focus, this same runnable is posted again every 5 ms until focus
                    // arrives.
                    ConfigManager.getInstance().postDelayed(this, 5);
                }
            }
        }, 5);
    }

    private void requestStoragePermission() {
        XXPermissions.with(this)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // Write access alone is enough to capture; if read is granted but write is
                        // not, the retry tip appears instead.
                        if (allGranted || permissions.contains(Permission.WRITE_EXTERNAL_STORAGE)) {
                            captureScreenshot(true);
                        } else {
                            showTip(0);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // A permanent refusal takes priority. A retryable refusal shows tip 0 only
                        // when write was among the denied permissions; otherwise nothing changes.
                        if (doNotAskAgain) {
                            showTip(-1);
                        } else if (permissions.contains(Permission.WRITE_EXTERNAL_STORAGE)) {
                            showTip(0);
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so every way of closing, including the delayed close, leaves
        // with this exit animation and no enter animation.
        overridePendingTransition(0, R.anim.left_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.og_layout_guestpopup);

        // Missing extras leave these null, and the text views then show empty text.
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is swallowed so the user must close the panel through its own
                // controls.
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
