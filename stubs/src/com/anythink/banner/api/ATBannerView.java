package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adserver.AdInventory;

/**
 * Stand-in for AnyThink's banner view (not the real SDK). A filled banner is a solid blue
 * placeholder that covers the view; it reports its show when it goes on screen.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private Map<String, Object> localExtra;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        boolean fill = AdInventory.request(placementId, localExtra);
        AdInventory.answer(() -> {
            if (!fill) {
                listener.onBannerFailed(new AdError(AdError.NO_FILL, "no fill for " + placementId));
                return;
            }
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
            ad.setContentDescription("banner " + placementId);
            ad.setOnClickListener(v -> listener.onBannerClicked(new ATAdInfo(placementId)));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loaded = true;
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                listener.onBannerShow(new ATAdInfo(placementId));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onBannerShow(new ATAdInfo(placementId));
        }
    }
}
