/*
 * Shows the policy page in a full-screen WebView, loaded from the host that StringUtils.decode
 * returns, under the fixed title og_txt_term_tip. Closing starts MainView again and finishes this
 * screen. The WebView is detached and destroyed in onDestroy.
 */
package com.elribex.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.elribex.sdk.R;
import com.elribex.sdk.util.StringUtils;

public class PolicyView extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.og_layout_webview);

        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainView finished itself when it opened this screen, so a new one is started
                // here.
                Intent intent = new Intent(PolicyView.this, MainView.class);
                startActivity(intent);
                finish();
            }
        });

        webView = findViewById(R.id.webview_center);

        TextView titleText = findViewById(R.id.title_txt);
        titleText.setText(getString(R.string.og_txt_term_tip));

        WebSettings webSettings = webView.getSettings();
        // These settings are applied before loadUrl so the first load already uses them.
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);                   // 打开页面时， 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);       // 打开页面时，自适应屏幕
        webSettings.setSupportZoom(false);                  // 不可缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    // 不加载缓存内容
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  // 支持通过JS打开新窗口

        // setAcceptThirdPartyCookies exists only from Lollipop on; older versions have just the
        // global accept switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        webView.loadUrl("https://" + StringUtils.decode("t92YuUWbhdWevpGc15iblB3b") + "/policy.html");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view is removed from its parent before destroy, and clearing the field makes the
            // null check skip a second teardown.
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is ignored, so the close image is the only way out.
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
