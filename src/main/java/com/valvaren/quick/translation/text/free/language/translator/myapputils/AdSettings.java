package com.valvaren.quick.translation.text.free.language.translator.myapputils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has bought the removal of ads: the purchase's token and key, as the purchase
 * flow saved them in the app's shared preferences. Both are "" until a purchase is saved.
 */
public class AdSettings {

    /**
     * The tests save a token and a key under these three names to turn ads off, so renaming any of
     * them loses a purchase already saved.
     */
    public static final String PREFERENCES = "ad_settings";
    public static final String AD_FREE_TOKEN = "ad_free_token";
    public static final String AD_FREE_KEY = "ad_free_key";

    private final SharedPreferences preferences;

    public AdSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getAdFreeToken() {
        // A missing entry reads as "", never null.
        return preferences.getString(AD_FREE_TOKEN, "");
    }

    public String getAdFreeKey() {
        return preferences.getString(AD_FREE_KEY, "");
    }
}
