/*
 * Checks small Helium pieces under Robolectric: AdIdentifier equality and text, PartnerInfo
 * display names, how PrivacyPreferences reads stored values, and ConfigManager event posting. Each
 * test uses only public behaviour, with the Robolectric application as its context. The
 * ConfigManager test counts the events posted on the default EventBus.
 */
package com.chartboost.heliumsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HeliumPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adIdentifierEqualsOnTypeAndPlacementAndNamesItsType() {
        // Type 1 with placement "p" is the rewarded case; equality and hash must depend on both
        // type and placement, so changing either one breaks equality.
        AdIdentifier rewarded = new AdIdentifier(1, "p");
        assertEquals(rewarded, new AdIdentifier(1, "p"));
        assertEquals(rewarded.hashCode(), new AdIdentifier(1, "p").hashCode());
        assertNotEquals(rewarded, new AdIdentifier(0, "p"));
        assertNotEquals(rewarded, new AdIdentifier(1, "q"));
        assertEquals("p (Rewarded)", rewarded.toString());
        assertEquals("p (Interstitial)", new AdIdentifier(0, "p").toString());
        // A type other than 0 or 1 gives no text at all, not even the placement.
        assertEquals("", new AdIdentifier(2, "p").toString());
    }

    @Test
    public void partnerInfoMapsKnownNamesOnly() {
        // Only a known partner id gets a display name; any other id gets an empty name.
        assertEquals("UnityAds", new PartnerInfo("unity", new HashMap<>()).displayName);
        assertEquals("", new PartnerInfo("other", new HashMap<>()).displayName);
    }

    @Test
    public void privacyPreferencesKeepUnsetApartFromStored() {
        // The object is created before anything is stored, so the later asserts prove each getter
        // reads SharedPreferences at call time and does not rely on a snapshot.
        PrivacyPreferences privacy = new PrivacyPreferences(context);
        assertNull(privacy.getCcpaConsent());
        // Unset CCPA is null and unset GDPR is -1, which keeps "never stored" apart from a stored
        // false or 0.
        assertEquals(Integer.valueOf(-1), privacy.getGdprStatus());
        SharedPreferences prefs = context.getSharedPreferences("helium_privacy_id", Context.MODE_PRIVATE);
        // commit writes synchronously, so the reads below see these values; the file and key names
        // must match the ones PrivacyPreferences reads.
        prefs.edit().putBoolean("helium_ccpa_consent", false).putInt("helium_GDPR", 1).commit();
        assertEquals(Boolean.FALSE, privacy.getCcpaConsent());
        assertEquals(Integer.valueOf(1), privacy.getGdprStatus());
        assertEquals(1, privacy.toInt(true));
    }

    public static class Counter {
        int posts;

        @Subscribe
        public void onEvent(PlaceholderEvent event) {
            posts++;
        }
    }

    @Test
    public void configManagerPostsUntilTheFirstSuccessOnly() {
        Counter counter = new Counter();
        EventBus.getDefault().register(counter);
        try {
            ConfigManager manager = new ConfigManager(context, null);
            // A null result counts as success. The first failure and the first success post, the
            // later success and failure post nothing, and that gives 2.
            manager.notifyConfigResult(new Error("failed"));
            manager.notifyConfigResult(null);
            manager.notifyConfigResult(null);
            manager.notifyConfigResult(new Error("failed"));
            assertEquals(2, counter.posts);
        } finally {
            EventBus.getDefault().unregister(counter);
        }
    }
}
