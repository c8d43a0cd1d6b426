package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for the com.hjq.toast library's ToastUtils, which no registry here serves: the called members
 * only, each showing a plain Android Toast.
 */
public final class ToastUtils {

    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(int id) {
        show(application.getString(id));
    }

    public static void show(CharSequence text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
