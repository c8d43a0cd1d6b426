/*
 * Reads the language code from the application context's configuration, so ContextHolder.init must
 * have run first; a device set to French gives fr.
 */
package com.elribex.sdk.util;

import com.elribex.sdk.manager.ConfigManager;

public class LanguageUtils {

    /**
     * The language of the device's configuration, the one that picks the SDK's strings.
     */
    public static String getLanguage() {
        return ConfigManager.getInstance().context.getResources().getConfiguration().locale.getLanguage();
    }
}
