package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPreferences {

    /**
     * Reference to shared preferences.
     */
    public final SharedPreferences prefs;

    public PrivacyPreferences(Context context) {
        this.prefs = context.getSharedPreferences("helium_privacy_id", Context.MODE_PRIVATE);
    }

    /**
     * Get CCPA consent status value.
     */
    public Boolean getCcpaConsent() {
        // Null, not false, when CCPA consent was never stored, so "unset" stays distinct from
        // "denied".
        if (prefs.contains("helium_ccpa_consent")) {
            return prefs.getBoolean("helium_ccpa_consent", false);
        } else {
            return null;
        }
    }

    /**
     * Get GDPR status value, -1 if not set.
     */
    public Integer getGdprStatus() {
        // The result is never null, since -1 stands for unset.
        return prefs.getInt("helium_GDPR", -1);
    }

    /**
     * Helper method to convert a boolean to 1 or 0.
     */
    public final int toInt(Boolean value) {
        // Throws NullPointerException on null, since unboxing happens first.
        return value ? 1 : 0;
    }
}
