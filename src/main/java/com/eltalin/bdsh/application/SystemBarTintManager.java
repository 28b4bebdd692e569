package com.eltalin.bdsh.application;

import android.app.Activity;
import android.view.WindowManager;

public class SystemBarTintManager {

    /**
     * Lets the screen draw under a translucent status bar; layouts keep clear of it with
     * fitsSystemWindows.
     */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
