/*
 * Holds the config preferences and a flag that records the first successful config result.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/* Manages RemoteConfig at a Helium level */
public class ConfigManager {

    public final HttpService taskRunner;

    public final AtomicBoolean configInitialized = new AtomicBoolean(false);

    public final SharedPreferences preferences;

    public ConfigManager(Context c, HttpService taskRunner) {
        this.taskRunner = taskRunner;
        preferences = c.getSharedPreferences("HELIUM_CONFIG_IDENTIFIER", Context.MODE_PRIVATE);
    }

    public final void notifyConfigResult(final Error error) {
        // Posts one PlaceholderEvent for each result until a success sets the flag. For example, a
        // failure and then a success post two events, and a third result posts none.
        if (!configInitialized.get()) {
            if (error == null) {
                configInitialized.set(true);
            }
            EventBus.getDefault().post(new PlaceholderEvent());
        }
    }
}
