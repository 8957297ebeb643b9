/*
 * Runs AdManager's main paths end to end on a started game. It covers SDK set-up and channels, and
 * banner, native banner and native ad slots being placed, shown, hidden and shown again. It also
 * plays interstitial and reward video with the engine callbacks and the app session lock.
 * AdInventory decides which placements fill and records each request, and ATSDK.describe reports
 * what the SDK was given.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.banner.api.ATNativeBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import adserver.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends GameTestBase {

    @Test
    public void initializeSetsUpTheSdkOnceAndChannelsAfterIt() {
        // A channel set before initialize is dropped, a second initialize keeps the first key and
        // app id, and channels set afterwards are kept.
        ads.setChannel("ignored");
        ads.initialize("key", "app");
        ads.initialize("other", "other");
        ads.setChannel("store");
        ads.setSubChannel("sub");
        assertEquals("appKey=key/app channel=store subChannel=sub", ATSDK.describe());
    }

    @Test
    public void bannerSlotIsPlacedShownHiddenAndShownAgain() {
        AdInventory.stock("b");
        ads.initialize("key", "app");
        // Screen 470/320 is below 1.5, so the height share 50*2/940 of 470 px gives 50 px and
        // scale 1.
        ads.addAdSlot(1, "b", 320, 50, 320, 50, 640, 940, 320, 470, false);
        idle();
        ads.showAd(1);
        // An unknown slot id is ignored, so the layout keeps a single child.
        ads.showAd(99);
        idle();
        ATBannerView banner = shown(ATBannerView.class);
        assertNotNull(banner);
        assertEquals(1, adsLayout().getChildCount());
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(50, banner.getLayoutParams().height);
        // x 0 centres the 320 px banner at 160, and y 420 sets its 50 px height against the 470 px
        // bottom edge.
        assertEquals(0f, banner.getX(), 0f);
        assertEquals(420f, banner.getY(), 0f);
        assertEquals(1, banner.getChildCount());

        // Hiding removes the view from the layout, and showing again re-adds it as visible.
        ads.hideAd(1);
        assertNull(shown(ATBannerView.class));
        ads.showAd(1);
        assertEquals(View.VISIBLE, shown(ATBannerView.class).getVisibility());
    }

    @Test
    public void nativeBannerSlotIsShownAndHidden() {
        AdInventory.stock("nb");
        ads.initialize("key", "app");
        ads.addAdSlot(3, "nb", 320, 50, 320, 50, 640, 940, 320, 470, true);
        idle();
        ads.showAd(3);
        ATNativeBannerView banner = shown(ATNativeBannerView.class);
        assertNotNull(banner);
        assertEquals(1, banner.getChildCount());
        ads.hideAd(3);
        assertNull(shown(ATNativeBannerView.class));
    }

    @Test
    public void nativeAdIsRenderedClickableRequestedAgainOnHideAndClosedByDislike() {
        AdInventory.stock("n");
        ads.initialize("key", "app");
        ads.addAdSlot(2, "n", 320, 470, 300, 250, 640, 940, 320, 470, true);
        idle();
        ads.showAd(2);
        ATNativeAdView adView = shown(ATNativeAdView.class);
        assertNotNull(adView);
        assertEquals(300, adView.getLayoutParams().width);
        TextView title = adView.findViewById(R.id.native_ad_title);
        assertEquals("Ad n", title.getText().toString());
        assertEquals("Open", ((TextView) adView.findViewById(R.id.native_ad_cta)).getText().toString());
        // The title text must be clickable.
        assertTrue(title.hasOnClickListeners());
        assertEquals(1, ((android.view.ViewGroup) adView.findViewById(R.id.native_ad_main_image)).getChildCount());
        assertEquals(1, ((android.view.ViewGroup) adView.findViewById(R.id.native_ad_icon_layout)).getChildCount());

        ads.hideAd(2);
        idle();
        assertNull(shown(ATNativeAdView.class));
        // Hiding a native ad requests a new one, so the inventory has seen two requests.
        assertEquals(2, AdInventory.requests().size());

        ads.showAd(2);
        // Showing again must not stack a second icon view in the icon layout.
        assertEquals(1, ((android.view.ViewGroup) adView.findViewById(R.id.native_ad_icon_layout)).getChildCount());
        // The last child of the ad view is the close control, and clicking it removes the ad.
        View close = adView.getChildAt(adView.getChildCount() - 1);
        close.performClick();
        assertNull(shown(ATNativeAdView.class));
    }

    @Test
    public void interstitialPlaysItsCallbacksUnderTheSessionLock() {
        AdInventory.stock("i");
        common.setInterstitialCallback(true);
        ads.initialize("key", "app");
        ads.addInterstitialSlot("i", true);
        idle();
        assertTrue(ads.isInterstitialReady(""));
        assertTrue(ads.isInterstitialReady("i"));
        // The lock is taken as soon as show is called and released only after the looper runs the
        // close.
        ads.showInterstitial("i", true);
        assertTrue(common.getAppSessionLock());
        idle();
        assertFalse(common.getAppSessionLock());
        // The list ends with a second Ready because the interstitial reloads after it closes.
        assertEquals(List.of("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialReward",
                "onAdsInterstitialClosed", "onAdsInterstitialReady"), events);
    }

    @Test
    public void rewardVideoPlaysItsCallbacksForTheAdvertisingId() {
        AdInventory.stock("v");
        common.setVideoCallback(true);
        common.setADID("ad-id");
        ads.initialize("key", "app");
        ads.createRewardVideo("v");
        idle();
        assertTrue(ads.isRewardVideoReady());
        // Same lock rule as the interstitial: held from show until the queued close callback runs.
        ads.showRewardVideo();
        assertTrue(common.getAppSessionLock());
        idle();
        assertFalse(common.getAppSessionLock());
        assertEquals(List.of("onAdsVideoReady", "onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed",
                "onAdsVideoReady"), events);
        // The first request sends as user_id the advertising ID that was set before
        // createRewardVideo.
        assertEquals("v {user_id=ad-id}", AdInventory.requests().get(0));
    }
}
