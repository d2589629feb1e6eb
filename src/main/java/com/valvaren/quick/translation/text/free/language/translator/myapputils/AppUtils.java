package com.valvaren.quick.translation.text.free.language.translator.myapputils;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppUtils {

    /**
     * Called once a copy has reached the clipboard; logs a "text_copied" event.
     */
    public static void onTextCopied(Activity activity) {
        // The null bundle sends the event with no parameters.
        FirebaseAnalytics.getInstance(activity).logEvent("text_copied", null);
    }
}
