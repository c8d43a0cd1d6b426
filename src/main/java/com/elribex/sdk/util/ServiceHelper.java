/*
 * Starts a mail draft to the support address in the current config; the screens offer it only when
 * ConfigManager.isSupportEnabled is true.
 */
package com.elribex.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elribex.sdk.manager.ConfigManager;

public class ServiceHelper {

    /**
     * Opens a mail to the config's support address.
     */
    public static void openSupport(Activity activity) {
        String mail = ConfigManager.getInstance().getConfig().getSupportMail();
        // ACTION_SENDTO with a mailto URI targets mail apps.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail)));
    }
}
