/*
 * Image-type native asset that requires two URLs on top of the shared fields: the main image (the
 * "img" entry of type 3) and "link"."url". If either one is missing the constructor throws
 * JSONException, so a constructed instance always has both.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeImageAsset extends NativeAsset {
    @NonNull
    private final String mainImageUrl;

    @NonNull
    private final String linkUrl;

    public NativeImageAsset(JSONObject nativeAsset) throws JSONException {
        super(nativeAsset);

        String mainImageUrl = findImageUrl(nativeAsset, 3);
        if (mainImageUrl == null) {
            throw new JSONException("no main image url in asset");
        }
        this.mainImageUrl = mainImageUrl;

        this.linkUrl = nativeAsset.getJSONObject("link").getString("url");
    }

    /**
     * @return メイン画像の URL
     */
    public String getMainImageUrl() {
        return mainImageUrl;
    }

    /**
     * @return 広告のリンクURL
     */
    public String getLinkUrl() {
        return linkUrl;
    }
}
