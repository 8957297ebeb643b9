/*
 * Base for parsed native ad assets. The constructor reads the shared text fields and the icon URL
 * from one JSON object, and subclasses read their own fields from the same object after it
 * returns. Only "title" is required: a missing title throws JSONException and aborts construction,
 * while every other field becomes null through optString or findImageUrl. Subclasses reuse these
 * two helpers for their extra fields.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAsset {

    /**
     * Non-null after construction, because a missing title makes the constructor throw.
     */
    private final String title;

    @Nullable
    private final String advertiserName;

    @Nullable
    private final String description;

    @Nullable
    private final String productName;

    @Nullable
    private final String iconUrl;

    @Nullable
    private final String optOutIconUrl;

    @Nullable
    private final String optOutUrl;

    @Nullable
    private final String buttonLabel;

    public NativeAsset(JSONObject nativeAsset) throws JSONException {
        this.title = nativeAsset.getString("title");

        this.description = optString(nativeAsset, "description");
        // The icon is the first "img" entry whose type is 1.
        this.iconUrl = findImageUrl(nativeAsset, 1);
        this.optOutIconUrl = optString(nativeAsset, "optoutIconURL");
        this.optOutUrl = optString(nativeAsset, "optoutURL");
        this.buttonLabel = optString(nativeAsset, "buttonLabel");
        this.advertiserName = optString(nativeAsset, "advertiserName");
        this.productName = optString(nativeAsset, "productName");
    }

    /**
     * @return タイトル
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return 広告主名
     */
    @Nullable
    public String getAdvertiserName() {
        return advertiserName;
    }

    /**
     * @return 説明文
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * @return 商品名
     */
    @Nullable
    public String getProductName() {
        return productName;
    }

    /**
     * @return アイコンの画像 URL
     */
    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * @return プライバシーアイコンの画像 URL
     */
    @Nullable
    public String getOptOutIconUrl() {
        return optOutIconUrl;
    }

    /**
     * @return プライバシー設定画面の URL
     */
    @Nullable
    public String getOptOutUrl() {
        return optOutUrl;
    }

    /**
     * @return CTA のラベル
     */
    @Nullable
    public String getButtonLabel() {
        return buttonLabel;
    }

    /**
     * Scans in order and returns the url of the first entry whose "type" equals imageType. Any
     * JSON error ends the whole search with null. A missing "img" array gives null, an earlier
     * entry without "type" hides later matching entries, and a matching entry without "url" also
     * gives null.
     */
    @Nullable
    public String findImageUrl(JSONObject nativeAsset, int imageType) {
        try {
            JSONArray imgs = nativeAsset.getJSONArray("img");
            for (int i = 0, length = imgs.length(); i < length; i++) {
                JSONObject img = imgs.getJSONObject(i);
                if (img.getInt("type") == imageType) {
                    return img.getString("url");
                }
            }
        } catch (JSONException ignore) {
        }

        return null;
    }

    @Nullable
    public String optString(JSONObject nativeAsset, String key) {
        try {
            return nativeAsset.getString(key);
        } catch (JSONException ignored) {
            return null;
        }
    }
}
