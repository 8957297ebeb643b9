/*
 * A Bid for mediation line items that passes two fixed true flags to Bid and tracks whether it was
 * shown.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.domain.Bid;

public class MediationBid extends Bid {

    public Boolean shown = false;

    public MediationBid(AdIdentifier adIdentifier, String partnerName, String loadID, String name, int price, int priority) {
        super(adIdentifier, partnerName, loadID, name, true, true);
    }
}
