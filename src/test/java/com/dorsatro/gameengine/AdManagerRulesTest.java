/*
 * Checks AdManager's rules through what reaches the ads layout, the ad inventory and the engine
 * callbacks. The rules covered: calls before initialize do nothing, and a banner wins over a
 * native banner with the same slot id. Express native ads hide the text views, and layout scale
 * follows screen orientation. Failed shows report only when callbacks are on, a failed load waits
 * sixty seconds before retrying, and reloads use the current advertising id. GameTestBase supplies
 * a freshly started game for each test.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.List;

import adserver.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class AdManagerRulesTest extends GameTestBase {

    @Test
    public void callsBeforeInitializeDoNothing() {
        // The placement is stocked, so an empty request list proves the calls were dropped, not
        // that loading failed.
        AdInventory.stock("b");
        ads.addAdSlot(1, "b", 320, 50, 320, 50, 640, 940, 320, 470, false);
        ads.addInterstitialSlot("b", true);
        ads.createRewardVideo("b");
        idle();
        assertTrue(AdInventory.requests().isEmpty());
        assertFalse(ads.isInterstitialReady(""));
        assertFalse(ads.isRewardVideoReady());
    }

    @Test
    public void showAndHideReachTheBannerBeforeANativeBannerWithTheSameId() {
        AdInventory.stock("b", "nb");
        ads.initialize("key", "app");
        ads.addAdSlot(7, "nb", 320, 50, 320, 50, 640, 940, 320, 470, true);
        ads.addAdSlot(7, "b", 320, 50, 320, 50, 640, 940, 320, 470, false);
        idle();
        ads.showAd(7);
        assertNotNull(shown(ATBannerView.class));
        assertNull(shown(ATNativeBannerView.class));
        ads.hideAd(7);
        assertEquals(0, adsLayout().getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anExpressAdHidesTheTextsOnlyWhileItIsRendered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // AdViewRenderer is private, so the test builds it by reflection; as a non-static inner
        // class its constructor takes the AdManager instance first.
        Constructor<?> make = Class.forName(AdManager.class.getName() + "$AdViewRenderer")
                .getDeclaredConstructor(AdManager.class, Context.class, float.class);
        make.setAccessible(true);
        ATNativeAdRenderer<CustomNativeAd> renderer = (ATNativeAdRenderer<CustomNativeAd>) make.newInstance(ads, app, 1f);
        View layout = renderer.createView(app, 0);
        // An express ad supplies its own media view, and the renderer must hide the title while it
        // is shown.
        renderer.renderAdView(layout, new CustomNativeAd("express") {
            public View getAdMediaView(Object... object) {
                return new View(app);
            }

            public boolean isNativeExpress() {
                return true;
            }
        });
        assertEquals(View.GONE, layout.findViewById(R.id.native_ad_title).getVisibility());
        // Rendering a normal ad into the same layout must show title, subtitle and call-to-action
        // again, so a reused layout keeps no express state.
        renderer.renderAdView(layout, new CustomNativeAd("n"));
        for (int id : new int[] {R.id.native_ad_title, R.id.native_ad_subtitle, R.id.native_ad_cta}) {
            assertEquals(View.VISIBLE, layout.findViewById(id).getVisibility());
        }
    }

    @Test
    public void landscapeScreensScaleByHeightAndPortraitByWidth() {
        AdInventory.stock("b", "c");
        ads.initialize("key", "app");
        // 470/640 < 1.5: height share 50*2/470 of 470 px gives 100 px, so the scale is 2.
        ads.addAdSlot(1, "b", 320, 0, 320, 50, 640, 470, 640, 470, false);
        // 940/320 >= 1.5: width share 160*2/640 of 320 px gives 160 px, so the scale is 1.
        ads.addAdSlot(2, "c", 320, 470, 160, 50, 640, 940, 320, 940, false);
        idle();
        ads.showAd(1);
        // Scale 2 doubles the 320x50 slot to the asserted 640x100, and y 420 is the 470 px height
        // less those 100 px plus 50.
        ATBannerView landscape = shown(ATBannerView.class);
        assertEquals(640, landscape.getLayoutParams().width);
        assertEquals(100, landscape.getLayoutParams().height);
        assertEquals(420f, landscape.getY(), 0f);
        ads.hideAd(1);
        ads.showAd(2);
        // Scale 1 keeps the 160 px width, and x 80 puts its centre at 160, half of the 320 px
        // screen.
        ATBannerView portrait = shown(ATBannerView.class);
        assertEquals(160, portrait.getLayoutParams().width);
        assertEquals(80f, portrait.getX(), 0f);
        assertEquals(445f, portrait.getY(), 0f);
    }

    @Test
    public void showingWhatIsNotReadyGivesTheFailedCallbackOnlyWhenWanted() {
        // Nothing is stocked, so "i" and "v" fail to load and stay unready.
        ads.initialize("key", "app");
        ads.addInterstitialSlot("i", true);
        ads.createRewardVideo("v");
        idle();
        ads.showInterstitial("i", true);
        ads.showRewardVideo();
        assertTrue(events.isEmpty());
        common.setInterstitialCallback(true);
        common.setVideoCallback(true);
        // With both flags on, each unready show reports one failure, while an unknown placement
        // reports nothing, giving exactly two events.
        ads.showInterstitial("i", true);
        ads.showRewardVideo();
        ads.showInterstitial("unknown", true);
        assertEquals(List.of("onAdsInterstitialFailed", "onAdsVideoFailed"), events);
        // A failed show must never leave the session lock held.
        assertFalse(common.getAppSessionLock());
    }

    @Test
    public void aFailedLoadIsNotRetriedForSixtySeconds() {
        ads.initialize("key", "app");
        ads.addInterstitialSlot("i", false);
        ads.createRewardVideo("v");
        idle();
        // Stock comes only after the first loads failed, so becoming ready later proves a retry
        // happened.
        AdInventory.stock("i", "v");
        // At 59 s the inventory has seen only the two failed first requests.
        idleFor(59_000);
        assertFalse(ads.isInterstitialReady("i"));
        assertFalse(ads.isRewardVideoReady());
        assertEquals(2, AdInventory.requests().size());
        idleFor(2_000);
        assertFalse(ads.isInterstitialReady("i"));
        assertFalse(ads.isRewardVideoReady());
        // At 61 s neither is ready yet; running the tasks still queued makes both ready, with four
        // requests in all, one failure and one retry per ad.
        idle();
        assertTrue(ads.isInterstitialReady("i"));
        assertTrue(ads.isRewardVideoReady());
        assertEquals(4, AdInventory.requests().size());
    }

    @Test
    public void rewardVideoReloadsWithTheCurrentAdvertisingId() {
        AdInventory.stock("v");
        common.setADID("first");
        ads.initialize("key", "app");
        ads.createRewardVideo("v");
        idle();
        // The ID changes after the first load; showing triggers a reload that must read it anew,
        // so the second request carries "second".
        common.setADID("second");
        ads.showRewardVideo();
        idle();
        assertEquals(List.of("v {user_id=first}", "v {user_id=second}"), AdInventory.requests());
    }
}
