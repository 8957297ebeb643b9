package com.anythink.nativead.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

import adserver.AdInventory;

/**
 * Stand-in for AnyThink's native banner view (not the real SDK). A filled banner is a solid
 * green placeholder that covers the view.
 */
public class ATNativeBannerView extends FrameLayout {
    private String unitId;
    private ATNativeBannerListener listener;
    private ATNativeBannerConfig config;
    private Map<String, Object> localExtra;

    public ATNativeBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(ATNativeBannerListener listener) {
        this.listener = listener;
    }

    public void setBannerConfig(ATNativeBannerConfig config) {
        this.config = config;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * The customRequest argument is ignored in this stub, and the stored banner config never
     * changes the view; the real SDK fetches creative over the network.
     */
    public void loadAd(Map<String, String> customRequest) {
        boolean fill = AdInventory.request(unitId, localExtra);
        AdInventory.answer(() -> {
            if (!fill) {
                listener.onAdError("no fill for " + unitId);
                return;
            }
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
            ad.setContentDescription("native banner " + unitId);
            ad.setOnClickListener(v -> listener.onAdClick(new ATAdInfo(unitId)));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded();
        });
    }
}
