package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/**
 * Stand-in for AnyThink's loaded native ad (not the real SDK): it renders through the app's
 * renderer, adds a close button ("X") that calls the dislike listener, and makes the views given
 * to prepare report clicks.
 */
public class NativeAd {
    private final ATAdInfo info;
    private final CustomNativeAd ad;
    /**
     * Nothing calls onAdImpressed in this stub, unlike AnyThink.
     */
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean destroyed;

    NativeAd(String placementId, CustomNativeAd ad) {
        this.info = new ATAdInfo(placementId);
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        // Always passes 0 as networkFirmId, where AnyThink passes the id of the network that
        // filled the ad.
        View view = renderer.createView(adView.getContext(), 0);
        renderer.renderAdView(view, ad);
        adView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(adView.getContext());
        close.setText("X");
        close.setContentDescription("close");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            if (dislikeListener != null && !destroyed) {
                dislikeListener.onAdCloseButtonClick(adView, info);
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
    }

    /**
     * choiceParams is ignored here, while AnyThink uses it to place the ad-choices icon.
     */
    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams choiceParams) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null && !destroyed) {
                    eventListener.onAdClicked(adView, info);
                }
            });
        }
    }

    public void destory() {
        destroyed = true;
    }
}
