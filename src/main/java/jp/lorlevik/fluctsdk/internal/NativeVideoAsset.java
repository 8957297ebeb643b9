/*
 * Video-type native asset that reads a VAST tag, an autoplay flag and two ratios besides the
 * shared fields, and all four are required.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoAsset extends NativeAsset {
    private final boolean autoPlay;
    private final float inviewRatio;
    private final float outviewRatio;

    @NonNull
    private final String vastTag;

    public NativeVideoAsset(JSONObject nativeAsset) throws JSONException {
        super(nativeAsset);

        // A missing key makes getString or getBoolean throw JSONException, which aborts
        // construction.
        this.vastTag = nativeAsset.getString("vasttag");
        this.autoPlay = nativeAsset.getBoolean("autoPlay");
        // The ratios are read as text and then parsed, so non-numeric text throws
        // NumberFormatException rather than JSONException.
        this.inviewRatio = Float.parseFloat(nativeAsset.getString("inviewRatio"));
        this.outviewRatio = Float.parseFloat(nativeAsset.getString("outviewRatio"));
    }

    /**
     * @return VAST タグ
     */
    public String getVastTag() {
        return vastTag;
    }

    /**
     * @return 自動再生フラグ
     */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * @return inview 判定の割合
     */
    public float getInviewRatio() {
        return inviewRatio;
    }

    /**
     * @return outview 判定の割合
     */
    public float getOutviewRatio() {
        return outviewRatio;
    }
}
