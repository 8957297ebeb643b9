package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AdColony's app options (not the real SDK): named options in a map.
 */
public class AdColonyAppOptions {
    final Map<String, Object> options = new HashMap<>();

    public AdColonyAppOptions setTestModeEnabled(boolean enabled) {
        options.put("test_mode", enabled);
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        options.put("user_id", userId);
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        options.put("gdpr_required", required);
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        options.put("consent_string", consent);
        return this;
    }

    public Object getOption(String key) {
        return options.get(key);
    }
}
