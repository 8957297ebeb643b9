/*
 * Places third-party ad units over a game screen and reports their status back to the game through
 * CommonFunction callbacks. The single AdManager must be initialized first. After that it holds
 * three groups of positioned slots keyed by integer id (banner, native banner and custom-rendered
 * native), interstitial slots keyed by placement id, and one rewarded-video slot. Each slot builds
 * its SDK object on the UI thread of the activity held by SmartApplication, and every view add or
 * remove is posted there too, so the public methods need not run on that thread. The full-screen
 * slots track loading, ready and showing flags, poll the SDK on each readiness check and start a
 * reload when idle.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.banner.api.ATNativeBannerConfig;
import com.anythink.nativead.banner.api.ATNativeBannerListener;
import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dorsatro.herodefender2.SmartApplication;
import com.facebook.drawee.view.SimpleDraweeView;

import ads.AdsInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager
{
    /**
     * Created lazily by getInstance; one manager exists per process.
     */
    private static AdManager instance = null;
    /**
     * Set once by initialize. Every slot method except the reward-video queries returns early
     * while this is false, so slots requested before initialize are dropped.
     */
    private boolean initialized = false;

    /**
     * Adapts a fixed layout to a CustomNativeAd for NativeAdSlot. It scales every dimension by the
     * slot's scale factor and records which child views the SDK should treat as clickable.
     */
    private class AdViewRenderer implements ATNativeAdRenderer<CustomNativeAd> {

        Context context;
        /**
         * Rebuilt on each renderAdView call. NativeAdSlot hands it to NativeAd.prepare right after
         * rendering, so it must hold only the current ad's views.
         */
        List<View> renderedViews = new ArrayList<>();
        /**
         * The one inflated layout, reused for every ad this renderer draws.
         */
        View view;
        int viewType;
        /**
         * Multiplier for every dp size, margin and text size below. The owning slot computes it so
         * the content matches its scaled container.
         */
        float scale;

        public AdViewRenderer(Context ctx, float scale)
        {
            context = ctx;
            this.scale = scale;
        }

        /**
         * Converts dp to px with the screen density and rounds. Callers truncate dp*scale to int
         * first, so 7*1.5 = 10.5 becomes 10 dp, or 30 px at density 3.
         */
        private int dpToPx(int dp) {
            return Math.round(dp * (context.getResources().getDisplayMetrics().density));
        }

        public List<View> getRenderedViews() {
            return renderedViews;
        }

        @Override
        public View createView(Context context, int viewType) {
            // Inflates only on the first call; later calls return the same view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adview_item_native_image, null);
            }
            this.viewType = viewType;

            // Detaches the reused view from the parent it got for an earlier ad, since a view can
            // have only one parent and adding it again elsewhere would throw.
            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            return view;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd ad) {
            // Cleared first so the previous ad's views are not registered again with prepare.
            renderedViews.clear();

            ImageView sdkChoiceLabel = view.findViewById(R.id.native_ad_sdk_choice_label);
            // The label is 10x7 and the icon 10x10 in scaled dp, so at scale 2 the icon is 20 dp
            // square.
            sdkChoiceLabel.getLayoutParams().width = dpToPx((int) (10*scale));
            sdkChoiceLabel.getLayoutParams().height = dpToPx((int) (7*scale));

            SimpleDraweeView sdkChoiceIcon = view.findViewById(R.id.native_ad_sdk_choice_icon);
            sdkChoiceIcon.getLayoutParams().width = dpToPx((int) (10*scale));
            sdkChoiceIcon.getLayoutParams().height = dpToPx((int) (10*scale));

            // Shown only when the ad supplies an ad-choice icon URL; otherwise the icon is GONE
            // and takes no space.
            if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl()) && ad.getAdChoiceIconUrl() != null) {
                sdkChoiceIcon.setImageURI(ad.getAdChoiceIconUrl());
                sdkChoiceIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                sdkChoiceIcon.setVisibility(View.GONE);
            }

            TextView adFrom = view.findViewById(R.id.native_ad_from);
            // The source text is optional, and an empty value removes the view from the layout.
            if (!TextUtils.isEmpty(ad.getAdFrom()) && ad.getAdFrom() != null) {
                adFrom.setText(ad.getAdFrom());
                adFrom.setVisibility(View.VISIBLE);
            }
            else
            {
                adFrom.setVisibility(View.GONE);
            }

            // If the network supplies its own icon view, that view is used. Otherwise the icon URL
            // is loaded into a drawee, and only that drawee is registered as clickable. The
            // earlier ad's icon is taken out first, as the layout is reused.
            View adIconView = ad.getAdIconView();
            FrameLayout iconViewLayout = view.findViewById(R.id.native_ad_icon_layout);
            // A 44 dp square icon box with 10 dp start and top margins and 5 dp end and bottom
            // margins, all scaled; at scale 1.5 the box is 66 dp.
            iconViewLayout.getLayoutParams().width = dpToPx((int) (44*scale));
            iconViewLayout.getLayoutParams().height = dpToPx((int) (44*scale));
            if (iconViewLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) iconViewLayout.getLayoutParams();
                p.setMargins(dpToPx((int) (10*scale)), dpToPx((int) (10*scale)), dpToPx((int) (5*scale)), dpToPx((int) (5*scale))); // l ,t ,r, b
                // Start and end are set as well as left and right, because start and end take
                // precedence once the layout resolves its direction.
                p.setMarginStart(dpToPx((int) (10*scale)));
                p.setMarginEnd(dpToPx((int) (5*scale)));
                iconViewLayout.requestLayout();
            }

            iconViewLayout.removeAllViews();
            // A new drawee is created on every render. When the network supplies its own icon
            // view, this drawee is never attached.
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            simpleDraweeView.setController(null);
            if (adIconView == null) {
                iconViewLayout.addView(simpleDraweeView);
                simpleDraweeView.setImageURI(ad.getIconImageUrl());
                // Only the drawee fallback joins the clickable list; a network-supplied icon view
                // is not added.
                renderedViews.add(simpleDraweeView);
            }
            else {
                iconViewLayout.addView(adIconView);
            }

            TextView adTitle = view.findViewById(R.id.native_ad_title);
            if (adTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) adTitle.getLayoutParams();
                p.setMargins(0, dpToPx((int) (5*scale)), 0, 0); // l ,t ,r, b
                adTitle.requestLayout();
            }

            // The one-argument setTextSize takes sp, so the title is 12 sp times scale.
            adTitle.setTextSize(12*scale);
            adTitle.setText(ad.getTitle());
            adTitle.setVisibility(View.VISIBLE);
            // Title, subtitle and call-to-action are each made visible and clickable here; the
            // native-express branch below may hide them again.
            renderedViews.add(adTitle);

            TextView adSubtitle = view.findViewById(R.id.native_ad_subtitle);
            if (adSubtitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) adSubtitle.getLayoutParams();
                p.setMargins(0, dpToPx((int) (5*scale)), 0, dpToPx((int) (5*scale))); // l ,t ,r, b
                adSubtitle.requestLayout();
            }
            adSubtitle.setTextSize(12*scale);
            adSubtitle.setText(ad.getDescriptionText());
            adSubtitle.setVisibility(View.VISIBLE);
            renderedViews.add(adSubtitle);

            TextView adCTA = view.findViewById(R.id.native_ad_cta);
            if (adCTA.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) adCTA.getLayoutParams();
                p.setMargins(0, dpToPx((int) (5*scale)), 0, 0); // l ,t ,r, b
                adCTA.requestLayout();
            }
            // The call-to-action height is fixed at 36 scaled dp, whatever the text size.
            adCTA.getLayoutParams().height = dpToPx((int) (36*scale));
            adCTA.setTextSize(12*scale);
            adCTA.setText(ad.getCallToActionText());
            adCTA.setVisibility(View.VISIBLE);
            renderedViews.add(adCTA);

            FrameLayout adMedia = view.findViewById(R.id.native_ad_main_image);
            if (adMedia.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) adMedia.getLayoutParams();
                // Media frame margins are 5 start, 10 end, 5 bottom and no top, all scaled.
                p.setMargins(dpToPx((int) (5*scale)), 0, dpToPx((int) (10*scale)), dpToPx((int) (5*scale))); // l ,t ,r, b
                p.setMarginStart(dpToPx((int) (5*scale)));
                p.setMarginEnd(dpToPx((int) (10*scale)));
                adMedia.requestLayout();
            }
            // The media view is fetched before the frame is cleared, with the frame's current
            // width passed as the size hint.
            View mediaView = ad.getAdMediaView(adMedia, adMedia.getWidth());
            // Empties the frame so an earlier ad's media or image does not stay behind the new
            // one.
            adMedia.removeAllViews();
            if (mediaView != null) {
                /** For native express ads, hide the other assets but the media view. */
                if (ad.isNativeExpress())
                {
                    // Express ads draw their own content in the media view, so the layout's text,
                    // button, ad-choice icon and drawee icon are hidden. The source label and
                    // ad-choice label keep the state set above.
                    adTitle.setVisibility(View.GONE);
                    adSubtitle.setVisibility(View.GONE);
                    adCTA.setVisibility(View.GONE);
                    sdkChoiceIcon.setVisibility(View.GONE);
                    simpleDraweeView.setVisibility(View.GONE);
                }
                adMedia.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            else {
                // With no media view, the main image URL is loaded into a new drawee that fills
                // the frame and is made clickable.
                SimpleDraweeView mainImage = new SimpleDraweeView(context);
                mainImage.setImageURI(ad.getMainImageUrl());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mainImage.setLayoutParams(params);
                adMedia.addView(mainImage, params);
                renderedViews.add(mainImage);
            }
        }
    }

    /**
     * Standard banner placed at a fixed spot in the app's ads layout. It loads as soon as it is
     * built, and show and hide only attach or detach it.
     */
    private class BannerSlot implements ATBannerListener
    {
        private String placementId;

        /**
         * Centre of the banner in reference-view units, with y measured upward from the bottom
         * edge.
         */
        private float xRatio;
        private float yRatio;
        /**
         * Requested size in dp; combined with the reference size, it gives the on-screen pixel
         * size.
         */
        private float widthDp;
        private float heightDp;

        /**
         * Size of the reference view that the position and dp size are expressed against.
         */
        private float refWidth;
        private float refHeight;

        /**
         * Actual screen size in pixels, used to map reference units onto the display.
         */
        private float screenWidth;
        private float screenHeight;

        private int slotId;

        /**
         * Final on-screen size; it stays zero until createAdView runs.
         */
        private int widthPx;
        private int heightPx;

        /**
         * Set true by show and false by hide. It only stops repeated show or hide calls from
         * posting duplicate add or remove work.
         */
        private boolean hidden;

        /**
         * Null until createAdView runs on the UI thread. Show and hide do nothing while it is
         * null, so a slot built with no activity never appears.
         */
        private ATBannerView adView;

        BannerSlot(int id,
                   String placementID,
                   float xr, float yr,
                   float w, float h,
                   float vref_w, float vref_h,
                   float sw, float sh)
        {
            slotId = id;

            xRatio = xr;
            yRatio = yr;

            widthDp = w;
            heightDp = h;

            refWidth = vref_w;
            refHeight = vref_h;

            screenWidth = sw;
            screenHeight = sh;

            widthPx = 0;
            heightPx = 0;

            hidden = false;

            placementId = placementID;

            // Creation is posted to the UI thread because SDK views must be built there. If no
            // activity exists now, this slot stays empty for good.
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(() -> postCreate(act));
            }
        }

        private void createAdView(Activity activity)
        {
            SmartApplication app = SmartApplication.getInstance();

            float dpi_w = DimenConverter.dpToPx(app, (int)(widthDp));
            float dpi_h = DimenConverter.dpToPx(app, (int)(heightDp));
            float scale = 1.0f;
            // A height/width ratio below 1.5 fits by height, otherwise by width. Width case:
            // widthPx becomes screenWidth*widthDp*2/refWidth, e.g. 1080*320*2/720 = 960 px, and
            // height follows the dp aspect. Height case: 1920x1080 landscape with heightDp 50 and
            // refHeight 1280 gives 1080*100/1280, truncated to 84 px.
            if ((screenHeight/screenWidth) < 1.5f)
            {
                // scale by height
                scale *= (screenHeight * (heightDp * 2.0f / refHeight)) / dpi_h;
            }
            else
            {
                // scale by width
                scale *= (screenWidth * (widthDp * 2.0f / refWidth)) / dpi_w;
            }

            // Truncated to int, so a fraction of a pixel is lost. In both branches
            // widthPx/heightPx keeps the ratio dpi_w/dpi_h.
            widthPx = (int)(dpi_w * scale);
            heightPx = (int)(dpi_h * scale);

            adView = new ATBannerView(activity);
            adView.setPlacementId(placementId);
            adView.setBannerAdListener(this);
            // Asks the SDK for an adaptive banner of the computed pixel width.
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("adaptive_type", 0);
            localMap.put("adaptive_orientation", 0);
            localMap.put("adaptive_width", widthPx);
            adView.setLocalExtra(localMap);

            // Turns the centre point into a top-left corner. With xRatio 360, refWidth 720,
            // screenWidth 1080 and widthPx 960, x = 540 - 480 = 60. With yRatio 50, refHeight
            // 1280, screenHeight 1920 and heightPx 150, y = 1920 - 75 - 75 = 1770, so the bottom
            // edge meets the screen bottom.
            adView.setX(xRatio / refWidth * screenWidth - widthPx / 2.0f);
            adView.setY(screenHeight - heightPx / 2.0f - yRatio / refHeight * screenHeight);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.width = widthPx;
            params.height = heightPx;
            adView.setLayoutParams(params);
            // Loading starts now while the view is still detached; a later show only attaches it.
            adView.loadAd();
        }

        private void postCreate(Activity activity)
        {
            createAdView(activity);
        }

        /**
         * Runs on the UI thread, posted by postRemove.
         */
        private void removeAdView()
        {
            if (adView.getParent() != null) // must check parent, cause we runOnUI
            {
                adView.setVisibility(View.INVISIBLE);
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }

        private void addAdView()
        {
            SmartApplication app = SmartApplication.getInstance();
            FrameLayout al = app.getAdsLayout();
            // Skipped when the ads layout is missing or the view is already attached, so a
            // repeated post cannot add it twice.
            if (al != null && adView.getParent() == null)
            {
                al.addView(adView);
                adView.setVisibility(View.VISIBLE);
            }
        }

        private void postRemove()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(() -> removeAdView());
            }
        }

        private void postAdd()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(() -> addAdView());
            }
        }

        public int getSlotId(){return slotId;}

        /**
         * Does nothing before the view exists, or when no show has happened since the last hide.
         * Otherwise it flips the flag and posts the removal.
         */
        public void hide()
        {
            if (adView == null)
                return;
            if (hidden)
            {
                hidden = false;
                postRemove();
            }
        }

        /**
         * Posts the attach only on the first show after creation or after a hide. The already
         * loaded banner is reused, not reloaded.
         */
        public void show()
        {
            if (adView == null)
                return;
            if (!hidden)
            {
                hidden = true;
                postAdd();
            }
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {

        }

        @Override
        public void onBannerLoaded() {

        }

        @Override
        public void onBannerFailed(AdError adError) {
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
        }

        /**
         * A user close is handled as a hide, so a later show can attach the same view again.
         */
        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            hide();
        }
    }

    /**
     * Native-banner variant of BannerSlot. It uses the same sizing, placement and show/hide flow,
     * but with an SDK-built native banner on a white background.
     */
    private class NativeBannerSlot implements ATNativeBannerListener
    {
        private float xRatio;
        private float yRatio;
        private float widthDp;
        private float heightDp;

        private float refWidth;
        private float refHeight;

        private float screenWidth;
        private float screenHeight;

        private int slotId;

        private int widthPx;
        private int heightPx;

        private boolean hidden;

        /**
         * Null until created on the UI thread; show and hide are no-ops until then.
         */
        private ATNativeBannerView adView;

        private String placementId;

        NativeBannerSlot(int id,
                         String placementID,
                         float xr, float yr,
                         float w, float h,
                         float vref_w, float vref_h,
                         float sw, float sh)
        {
            slotId = id;

            xRatio = xr;
            yRatio = yr;

            widthDp = w;
            heightDp = h;

            refWidth = vref_w;
            refHeight = vref_h;

            screenWidth = sw;
            screenHeight = sh;

            widthPx = 0;
            heightPx = 0;

            hidden = false;

            placementId = placementID;

            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(() -> postCreate(act));
            }
        }

        /**
         * Same size and position arithmetic as BannerSlot.createAdView, including the 1.5 aspect
         * threshold.
         */
        private void createAdView(Activity activity)
        {
            SmartApplication app = SmartApplication.getInstance();

            float dpi_w = DimenConverter.dpToPx(app, (int)(widthDp));
            float dpi_h = DimenConverter.dpToPx(app, (int)(heightDp));
            float scale = 1.0f;
            if ((screenHeight/screenWidth) < 1.5f)
            {
                // scale by height
                scale *= (screenHeight * (heightDp * 2.0f / refHeight)) / dpi_h;
            }
            else
            {
                // scale by width
                scale *= (screenWidth * (widthDp * 2.0f / refWidth)) / dpi_w;
            }

            widthPx = (int)(dpi_w * scale);
            heightPx = (int)(dpi_h * scale);

            adView = new ATNativeBannerView(activity);
            adView.setUnitId(placementId);
            adView.setAdListener(this);

            adView.setBackgroundColor(Color.WHITE);

            ATNativeBannerConfig bannerConfig = new ATNativeBannerConfig();
            // Requests auto size and passes the computed pixel width and height through local
            // extras.
            bannerConfig.bannerSize = ATNativeBannerSize.BANNER_SIZE_AUTO;
            adView.setBannerConfig(bannerConfig);

            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", widthPx);
            localMap.put("key_height", heightPx);
            adView.setLocalExtra(localMap);

            adView.setX(xRatio / refWidth * screenWidth - widthPx / 2.0f);
            adView.setY(screenHeight - heightPx / 2.0f - yRatio / refHeight * screenHeight);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.width = widthPx;
            params.height = heightPx;
            adView.setLayoutParams(params);
            // Loads at once with no request settings; the view stays detached until show.
            adView.loadAd(null);
        }

        private void postCreate(Activity activity)
        {
            createAdView(activity);
        }

        private void removeAdView()
        {
            if (adView.getParent() != null) // must check parent, cause we runOnUI
            {
                adView.setVisibility(View.INVISIBLE);
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }

        private void addAdView()
        {
            SmartApplication app = SmartApplication.getInstance();
            FrameLayout al = app.getAdsLayout();
            if (al != null && adView.getParent() == null)
            {
                al.addView(adView);
                adView.setVisibility(View.VISIBLE);
            }
        }

        private void postRemove()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(() -> removeAdView());
            }
        }

        private void postAdd()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(() -> addAdView());
            }
        }

        public int getSlotId(){return slotId;}

        /**
         * Same guard and flag flip as BannerSlot.hide; the loaded banner is kept for the next
         * show.
         */
        public void hide()
        {
            if (adView == null)
                return;
            if (hidden)
            {
                hidden = false;
                postRemove();
            }
        }

        public void show()
        {
            if (adView == null)
                return;
            if (!hidden)
            {
                hidden = true;
                postAdd();
            }
        }

        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {

        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {

        }

        @Override
        public void onAdError(String s) {
        }

        @Override
        public void onAutoRefresh(ATAdInfo atAdInfo) {
        }

        @Override
        public void onAutoRefreshFail(String s) {
        }

        /**
         * Treated as a hide, as for the standard banner.
         */
        @Override
        public void onAdClose() {
            hide();
        }
    }

    /**
     * Native ad drawn by AdViewRenderer into its own container; addAdSlot uses this only for
     * 300x250 native requests. Unlike the banner slots, it requests a fresh ad each time it is
     * hidden.
     */
    private class NativeAdSlot implements ATNativeNetworkListener, ATNativeEventListener
    {
        private float xRatio;
        private float yRatio;
        private float widthDp;
        private float heightDp;

        private float refWidth;
        private float refHeight;

        private float screenWidth;
        private float screenHeight;

        private int slotId;

        private int widthPx;
        private int heightPx;

        private boolean hidden;

        /**
         * Loader for the placement. It is created in createAdView, after adView and renderer,
         * which onNativeAdLoaded relies on.
         */
        private ATNative atNative;
        /**
         * The ad currently rendered; it is destroyed when a newer one arrives.
         */
        private NativeAd nativeAd;
        private ATNativeAdView adView;
        /**
         * Shares this slot's scale so the rendered layout matches the container size.
         */
        private AdViewRenderer renderer;

        private String placementId;

        NativeAdSlot(int id,
                     String placementID,
                     float xr, float yr,
                     float w, float h,
                     float vref_w, float vref_h,
                     float sw, float sh)
        {
            slotId = id;

            placementId = placementID;

            xRatio = xr;
            yRatio = yr;

            widthDp = w;
            heightDp = h;

            refWidth = vref_w;
            refHeight = vref_h;

            screenWidth = sw;
            screenHeight = sh;

            widthPx = 0;
            heightPx = 0;

            hidden = false;

            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(() -> postCreate(act));
            }
        }

        private void createAdView(Activity activity)
        {
            SmartApplication app = SmartApplication.getInstance();

            float dpi_w = DimenConverter.dpToPx(app, (int)(widthDp));
            float dpi_h = DimenConverter.dpToPx(app, (int)(heightDp));
            float scale = 1.0f;
            if ((screenHeight/screenWidth) < 1.5f)
            {
                // scale by height
                scale *= (screenHeight * (heightDp * 2.0f / refHeight)) / dpi_h;
            }
            else
            {
                // scale by width
                scale *= (screenWidth * (widthDp * 2.0f / refWidth)) / dpi_w;
            }

            widthPx = (int)(dpi_w * scale);
            heightPx = (int)(dpi_h * scale);

            // The renderer gets the application context and the same scale used for the container.
            renderer = new AdViewRenderer(app, scale);

            adView = new ATNativeAdView(activity);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.width = widthPx;
            params.height = heightPx;
            adView.setLayoutParams(params);

            adView.setX(xRatio / refWidth * screenWidth - widthPx / 2.0f);
            adView.setY(screenHeight - heightPx / 2.0f - yRatio / refHeight * screenHeight);

            atNative = new ATNative(app, placementId, this);

            requestAd();
        }

        private void requestAd()
        {
            Map<String, Object> localMap = new HashMap<>();
            // Passes the requested dp size, not the pixel size given to the container.
            localMap.put("key_width", widthDp);
            localMap.put("key_height", heightDp);
            atNative.setLocalExtra(localMap);

            atNative.makeAdRequest();
        }

        private void postCreate(Activity activity)
        {
            createAdView(activity);
        }

        private void removeAdView()
        {
            if (adView.getParent() != null) // must check parent, cause we runOnUI
            {
                adView.setVisibility(View.INVISIBLE);
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }

        private void addAdView()
        {
            SmartApplication app = SmartApplication.getInstance();
            FrameLayout al = app.getAdsLayout();
            if (al != null && adView.getParent() == null)
            {
                al.addView(adView);
                adView.setVisibility(View.VISIBLE);
            }
        }

        private void postRemove()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(() -> removeAdView());
            }
        }

        private void postAdd()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(() -> addAdView());
            }
        }

        public int getSlotId(){return slotId;}

        /**
         * Besides detaching the view, a hide asks for a new ad, so the next show displays fresh
         * content.
         */
        public void hide()
        {
            if (adView == null)
                return;
            if (hidden)
            {
                hidden = false;
                postRemove();

                requestAd();
            }
        }

        public void show()
        {
            if (adView == null)
                return;
            // Attaches whatever ad was last rendered into adView, or an empty container if none
            // has loaded.
            if (!hidden)
            {
                hidden = true;
                postAdd();
            }
        }

        @Override
        public void onNativeAdLoaded() {
            // The callback is ignored when the loader hands back no ad.
            NativeAd newAd = atNative.getNativeAd();
            if (newAd != null) {
                if (nativeAd != null) {
                    // Releases the previous ad before replacing it; the SDK method is spelled
                    // destory.
                    nativeAd.destory();
                }

                nativeAd = newAd;

                nativeAd.setNativeEventListener(this);
                // The ad's close button hides the slot, which also requests a replacement.
                nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        hide();
                    }
                });

                if (adView != null)
                {
                    // Removes the previous ad's views from the container before rendering.
                    adView.removeAllViews();
                }
                try {
                    // A render exception is printed and swallowed, and prepare still runs with
                    // whatever views were recorded.
                    nativeAd.renderAdView(adView, renderer);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Registers the views collected during rendering as the clickable set.
                nativeAd.prepare(adView, renderer.getRenderedViews(), null);
            }
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {

        }

        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {

        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {

        }

        @Override
        public void onAdVideoStart(ATNativeAdView view) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {

        }
    }

    /**
     * Full-screen interstitial for one placement. Its flags keep at most one load or show in
     * flight, and its callbacks to the game are gated by CommonFunction's interstitial flag.
     */
    private class InterstitialSlot implements ATInterstitialListener
    {
        /**
         * When true, a finished load reports ready to the game and a close also reports a reward.
         */
        private boolean autoShow;
        /**
         * True from a load request until that load succeeds, or until 60 s after it fails.
         */
        private boolean loading;
        private boolean ready;
        /**
         * True from the show callback until the close callback.
         */
        private boolean showing;

        private String placementId;

        private ATInterstitial interstitial;

        InterstitialSlot(String placementID, boolean auto)
        {
            autoShow = auto;
            loading = false;
            ready = false;
            showing = false;

            placementId = placementID;

            // Built on the UI thread. With no activity, interstitial stays null and isReady
            // returns false.
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(() -> createAd());
            }
        }

        private void createAd()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                interstitial = new ATInterstitial(activity, placementId);
                interstitial.setAdListener(this);

                // Marked loading before the load, so an isReady call during it does not start a
                // second one.
                loading = true;
                interstitial.load();
            }
        }

        /**
         * Called only through requestLoadIfIdle, which has already set loading.
         */
        private void reloadAd()
        {
            interstitial.load();
        }

        private void showAd(Activity activity)
        {
            interstitial.show(activity);
        }

        /**
         * Starts a reload only when nothing is loading, ready or showing. It sets loading before
         * posting, so back-to-back calls post one reload.
         */
        private void requestLoadIfIdle()
        {
            if (interstitial == null)
                return;
            // check the ad loading
            if (loading)
                return;
            // check if the ad is ready
            if (ready)
                return;
            if (showing)
                return;

            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                loading = true;
                act.runOnUiThread(() -> reloadAd());
            }
        }

        public String getPlacementId()
        {
            return placementId;
        }

        /**
         * Refreshes ready from the SDK and, as a side effect, may start a reload. It returns false
         * while an ad is showing.
         */
        public boolean isReady()
        {
            if (interstitial == null)
                return false;
            // update ad status
            ready = interstitial.isAdReady();
            // to request load if need
            requestLoadIfIdle();
            // return ad status
            return ready && !showing;
        }

        /**
         * The auto flag is stored before the check, so the later load and close callbacks use this
         * call's mode. When nothing is ready, the game gets the failed callback at once.
         */
        public void show(boolean auto)
        {
            autoShow = auto;
            if (isReady())
            {
                Activity act = SmartApplication.getInstance().getActivity();
                if (act != null) {
                    // Locks the session before posting the show; onInterstitialAdClose unlocks it.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    act.runOnUiThread(() -> showAd(act));
                }
            }
            else if (CommonFunction.getInstance().getInterstitialCallback())
                CommonFunction.onAdsInterstitialFailed();
        }

        @Override
        public void onInterstitialAdLoaded() {
            loading = false;
            ready = true;
            // Only a slot in auto mode reports readiness to the game.
            if (autoShow)
            {
                if (CommonFunction.getInstance().getInterstitialCallback())
                    CommonFunction.onAdsInterstitialReady();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            ready = false;
            // A failed load keeps loading true for 60 s, so requestLoadIfIdle cannot retry before
            // the timer ends. After that, a retry waits for the next isReady call or close.
            final long timeout = 60 * 1000;
            CountDownTimer timer = new CountDownTimer(timeout, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                }

                @Override
                public void onFinish()
                {
                    loading = false;
                }
            };
            timer.start();
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            // ready is cleared because the shown ad is spent.
            ready = false;
            showing = true;
            if (CommonFunction.getInstance().getInterstitialCallback())
                CommonFunction.onAdsInterstitialStarted();
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            // In auto mode a close also counts as a reward, reported before the close callback.
            if (autoShow)
            {
                if (CommonFunction.getInstance().getInterstitialCallback())
                    CommonFunction.onAdsInterstitialReward();
            }
            if (CommonFunction.getInstance().getInterstitialCallback())
                CommonFunction.onAdsInterstitialClosed();
            showing = false;
            CommonFunction.getInstance().setAppSessionLock(false);

            // Runs after showing is cleared, so the next ad can start loading right away.
            requestLoadIfIdle();
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        /**
         * Reports failure to the game but leaves showing and the session lock as they are.
         */
        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            if (CommonFunction.getInstance().getInterstitialCallback())
                CommonFunction.onAdsInterstitialFailed();
        }
    }

    /**
     * The single rewarded-video placement. It uses the same loading, ready and playing flags as
     * InterstitialSlot, but its callbacks are gated by the video flag and have no auto mode.
     */
    private class RewardVideoSlot implements ATRewardVideoListener
    {
        private boolean loading;
        private boolean ready;
        private boolean playing;

        private ATRewardVideoAd rewardVideoAd;

        private String placementId;

        RewardVideoSlot(String placementID)
        {
            loading = false;
            ready = false;
            playing = false;

            placementId = placementID;

            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(() -> createAd());
            }
        }

        private void createAd()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                rewardVideoAd = new ATRewardVideoAd(activity, placementId);
                rewardVideoAd.setAdListener(this);
                loading = true;
                // Sends the advertising id from CommonFunction as user_id; reloadAd sets it again
                // on every reload.
                Map<String, Object> localMap = new HashMap<>();
                localMap.put("user_id", CommonFunction.getInstance().getADID());
                rewardVideoAd.setLocalExtra(localMap);
                rewardVideoAd.load();
            }
        }

        private void reloadAd()
        {
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("user_id", CommonFunction.getInstance().getADID());
            rewardVideoAd.setLocalExtra(localMap);
            rewardVideoAd.load();
        }

        private void showAd(Activity activity)
        {
            rewardVideoAd.show(activity);
        }

        private void requestLoadIfIdle()
        {
            if (rewardVideoAd == null)
                return;
            // check the ad loading
            if (loading)
                return;
            // check if the ad is ready
            if (ready)
                return;
            // check if the ad is playing

            if (playing)
                return;

            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                loading = true;
                act.runOnUiThread(() -> reloadAd());
            }
        }

        /**
         * Same SDK polling and reload side effect as InterstitialSlot.isReady; it returns false
         * while a video plays.
         */
        public boolean isReady()
        {
            if (rewardVideoAd == null)
                return false;
            // update ad status
            ready = rewardVideoAd.isAdReady();
            // to request load if need
            requestLoadIfIdle();
            // return ad status
            return ready && !playing;
        }

        /**
         * Locks the session and posts the show when ready; otherwise it reports failure to the
         * game.
         */
        public void show()
        {
            if (isReady())
            {
                Activity act = SmartApplication.getInstance().getActivity();
                if (act != null) {
                    CommonFunction.getInstance().setAppSessionLock(true);
                    act.runOnUiThread(() -> showAd(act));
                }
            }
            else if (CommonFunction.getInstance().getVideoCallback())
                CommonFunction.onAdsVideoFailed();
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            loading = false;
            ready = true;
            // Unlike interstitials, readiness is reported whenever the video callback flag is on.
            if (CommonFunction.getInstance().getVideoCallback())
                CommonFunction.onAdsVideoReady();
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            ready = false;
            // Same 60 s back-off as the interstitial: loading stays true until the timer finishes.
            final long timeout = 60 * 1000;
            CountDownTimer timer = new CountDownTimer(timeout, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                }

                @Override
                public void onFinish()
                {
                    loading = false;
                }
            };
            timer.start();
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            ready = false;
            playing = true;
            if (CommonFunction.getInstance().getVideoCallback())
                CommonFunction.onAdsVideoStarted();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

        }

        /**
         * Resets playing state and the session lock after a failed play, then tries to load a
         * replacement.
         */
        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            if (CommonFunction.getInstance().getVideoCallback())
                CommonFunction.onAdsVideoFailed();
            ready = false;
            playing = false;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoadIfIdle();
        }

        /**
         * The reward itself arrives through onReward; a close only unlocks the session and
         * reloads.
         */
        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            if (CommonFunction.getInstance().getVideoCallback())
                CommonFunction.onAdsVideoClosed();
            playing = false;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoadIfIdle();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            if (CommonFunction.getInstance().getVideoCallback())
                CommonFunction.onAdsVideoReward();
        }
    }

    private AdManager()
    {
    }

    /* Singleton */
    public static synchronized AdManager getInstance()
    {
        // Because the method is synchronized, concurrent first calls still create only one
        // instance.
        if(null == instance)
        {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Passes the app key and user id straight to the SDK.
     */
    private static void initSdk(Context ctx, String appKey, String userID)
    {
        ATSDK.init(ctx, appKey, userID);
    }

    /**
     * Null until initialize creates them. The public slot methods test initialized rather than
     * these fields.
     */
    private List<BannerSlot> bannerSlots = null;
    private List<NativeBannerSlot> nativeBannerSlots = null;
    private List<NativeAdSlot> nativeAdSlots = null;
    private List<InterstitialSlot> interstitialSlots = null;
    /**
     * Null until createRewardVideo runs; a later call replaces it.
     */
    private RewardVideoSlot rewardVideoSlot = null;

    /**
     * Runs once; later calls return at once.
     */
    public synchronized void initialize(String appKey, String userID)
    {
        if (initialized)
            return;

        Activity act = SmartApplication.getInstance().getActivity();
        Context ctx = SmartApplication.getInstance();

        if (act != null) {
            // SDK setup goes through runOnUiThread, so it runs ahead of any slot creation posted
            // afterwards. With no activity it is skipped, but the manager still counts as
            // initialized.
            act.runOnUiThread(() -> initSdk(ctx, appKey, userID));
        }

        // Runs on the caller's thread, not the UI thread.
        AdsInitializer.init(SmartApplication.getInstance());

        bannerSlots = new ArrayList<>();
        nativeBannerSlots = new ArrayList<>();
        nativeAdSlots = new ArrayList<>();
        interstitialSlots = new ArrayList<>();
        initialized = true;
    }

    /**
     * Ignored before initialize, as is setSubChannel.
     */
    public void setChannel(String channel)
    {
        if (!initialized)
            return;
        ATSDK.setChannel(channel);
    }

    public void setSubChannel(String subChannel)
    {
        if (!initialized)
            return;
        ATSDK.setSubChannel(subChannel);
    }

    public void addAdSlot(int id,
                          String placementId,
                          float xr, float yr, // ratio for position
                          float width, float height, // size in dp
                          float vref_w, float vref_h, // reference view size
                          float screenWidth, float screenHeight, // screen size
                          boolean nativeAd)
    {
        if (!initialized)
            return;
        // Native requests of exactly 300x250 dp get the custom-rendered NativeAdSlot, and any
        // other native size gets NativeBannerSlot. Non-native requests get a BannerSlot. Ids are
        // not checked for duplicates.
        if (nativeAd)
        {
            if (width == 300 && height == 250)
            {
                NativeAdSlot ns = new NativeAdSlot(id, placementId, xr, yr, width, height, vref_w, vref_h, screenWidth, screenHeight);
                nativeAdSlots.add(ns);
            }
            else
            {
                NativeBannerSlot ns = new NativeBannerSlot(id, placementId, xr, yr, width, height, vref_w, vref_h, screenWidth, screenHeight);
                nativeBannerSlots.add(ns);
            }
        }
        else
        {
            BannerSlot bs = new BannerSlot(id, placementId, xr, yr, width, height, vref_w, vref_h, screenWidth, screenHeight);
            bannerSlots.add(bs);
        }
    }

    /**
     * Searches banner slots, then native banners, then native slots, and shows the first slot
     * whose id matches. An unknown id does nothing.
     */
    public void showAd(int id)
    {
        if (!initialized)
            return;
        boolean foundSlot = false;
        for (BannerSlot bs : bannerSlots)
        {
            if (bs.getSlotId() == id)
            {
                bs.show();
                foundSlot = true;
                break;
            }
        }
        if (foundSlot)
            return;
        for (NativeBannerSlot ns : nativeBannerSlots)
        {
            if (ns.getSlotId() == id)
            {
                ns.show();
                foundSlot = true;
                break;
            }
        }
        if (foundSlot)
            return;
        for (NativeAdSlot ns : nativeAdSlots)
        {
            if (ns.getSlotId() == id)
            {
                ns.show();
                foundSlot = true;
                break;
            }
        }
    }

    /**
     * Same search order as showAd; with duplicate ids, only the first match is hidden.
     */
    public void hideAd(int id)
    {
        if (!initialized)
            return;
        boolean foundSlot = false;
        for (BannerSlot bs : bannerSlots)
        {
            if (bs.getSlotId() == id)
            {
                bs.hide();
                foundSlot = true;
                break;
            }
        }
        if (foundSlot)
            return;
        for (NativeBannerSlot ns : nativeBannerSlots)
        {
            if (ns.getSlotId() == id)
            {
                ns.hide();
                foundSlot = true;
                break;
            }
        }
        if (foundSlot)
            return;
        for (NativeAdSlot ns : nativeAdSlots)
        {
            if (ns.getSlotId() == id)
            {
                ns.hide();
                foundSlot = true;
                break;
            }
        }
    }

    /**
     * Several slots may share a placement id; lookups by placement use the first.
     */
    public void addInterstitialSlot(String placementId, boolean autoShow)
    {
        if (!initialized)
            return;
        InterstitialSlot is = new InterstitialSlot(placementId, autoShow);
        interstitialSlots.add(is);
    }

    public boolean isInterstitialReady(String placementId)
    {
        if (!initialized)
            return false;
        if (interstitialSlots == null)
            return false;
        // An empty id returns true at the first ready slot. Each slot polled may start a reload,
        // and slots after the first ready one are not polled.
        if (placementId.isEmpty()) // check all
        {
            for (InterstitialSlot is :interstitialSlots)
            {
                if (!is.isReady())
                    continue;
                return true;
            }
        }
        else
        {
            // Only the first slot with this placement is checked; no match gives false.
            for (InterstitialSlot is : interstitialSlots) {
                if (!is.getPlacementId().contentEquals(placementId))
                    continue;
                return is.isReady();
            }
        }
        return false;
    }

    public void showInterstitial(String placementId, boolean autoShow)
    {
        if (!initialized)
            return;
        if (interstitialSlots == null)
            return;
        // Only the first matching slot is shown. With no match, nothing happens and no callback is
        // sent.
        for (InterstitialSlot is : interstitialSlots)
        {
            if (!is.getPlacementId().contentEquals(placementId))
                continue;
            is.show(autoShow);
            return;
        }
    }

    public void createRewardVideo(String placementId)
    {
        if (!initialized)
            return;
        // Builds a new slot and starts its load on the UI thread.
        rewardVideoSlot = new RewardVideoSlot(placementId);
    }

    public boolean isRewardVideoReady()
    {
        // Needs no initialized check, since the slot exists only after createRewardVideo, which
        // requires it.
        if (rewardVideoSlot == null)
            return false;
        return rewardVideoSlot.isReady();
    }

    public void showRewardVideo()
    {
        // Does nothing, and sends no failure callback, when no slot was created.
        if (rewardVideoSlot == null)
            return;
        rewardVideoSlot.show();
    }
}
