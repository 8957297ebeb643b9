package com.unity3d.ads.metadata;

import android.content.Context;

/**
 * Stand-in for Unity Ads' mediation metadata (not the real SDK).
 */
public class MediationMetaData extends MetaData {
    public MediationMetaData(Context context) {
        super(context);
    }

    public void setName(String name) {
        set("mediation.name", name);
    }

    public void setVersion(String version) {
        set("mediation.version", version);
    }
}
