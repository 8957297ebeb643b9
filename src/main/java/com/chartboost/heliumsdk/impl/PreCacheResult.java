/*
 * Pairs a pre-caching bid with its load error, null on success; PlacementManager uses both to
 * update that bid's pending batch.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;

public class PreCacheResult {
    public final Bid bid;
    public final HeliumAdError error;

    public PreCacheResult(Bid bid, HeliumAdError error) {
        this.bid = bid;
        this.error = error;
    }
}
