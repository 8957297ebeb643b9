/*
 * Base for one vendor's ad entry parsed from JSON; subclasses supply parseAsset to build the
 * matching NativeAsset. The constructor reads the vendor name, type, priority, two impression
 * blocks under "imp" and a "pkv" triple. Every field is required, and any missing key or
 * unsupported trigger type throws JSONException, so an instance exists only when the whole entry
 * parsed. parseImpression validates each block and uses parseTrackers for its tracker list.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VendorAd {
    private final int priority;

    @NonNull
    private final String vendorName;

    @NonNull
    private final String type;

    @NonNull
    private final String pkvParam;

    @NonNull
    private final String pkvKey;

    @NonNull
    private final String pkvValue;

    @NonNull
    private final ImpressionTracking lorlevikImpression;

    @NonNull
    private final ImpressionTracking vendorImpression;

    public VendorAd(JSONObject nativeAd) throws JSONException {
        this.vendorName = nativeAd.getString("vendorName");
        this.type = nativeAd.getString("type");
        this.priority = nativeAd.getInt("priority");
        // Both blocks go through the same validation, so either one with an unsupported trigger
        // type rejects the whole ad.
        this.lorlevikImpression = parseImpression(nativeAd.getJSONObject("imp").getJSONObject("lorlevikImp"));
        this.vendorImpression = parseImpression(nativeAd.getJSONObject("imp").getJSONObject("vendorImp"));
        // The three pkv strings come from the same "pkv" object, under the keys "p", "k" and "v".
        this.pkvParam = nativeAd.getJSONObject("pkv").getString("p");
        this.pkvKey = nativeAd.getJSONObject("pkv").getString("k");
        this.pkvValue = nativeAd.getJSONObject("pkv").getString("v");
    }

    public final ImpressionTracking parseImpression(JSONObject imp) throws JSONException {
        int triggerType = imp.getInt("triggerType");
        // Only trigger type 0 passes. The int is turned into text and compared with
        // VIEWABLE_DETERMINE's value "0", so for example 1 fails with "unsupported trigger type
        // 1".
        if (!ImpressionTracking.TriggerType.VIEWABLE_DETERMINE.getValue().equals(String.valueOf(triggerType))) {
            throw new JSONException("unsupported trigger type " + triggerType);
        }

        // Indexing values() by the number works because the check above admits only 0, which is
        // also VIEWABLE_DETERMINE's position in the enum. The lookup relies on a constant's value
        // matching its position.
        ImpressionTracking.TriggerType type = ImpressionTracking.TriggerType.values()[triggerType];
        int viewableDelayMillis = imp.getInt("viewableDelayMillis");
        // The ratio is stored as text and then parsed; non-numeric text throws
        // NumberFormatException rather than JSONException.
        float viewablePixelRatio = Float.parseFloat(imp.getString("viewablePixelRatio"));
        List<String> impressionTrackers = parseTrackers(imp.getJSONArray("imptrackers"));

        return new ImpressionTracking(type, viewableDelayMillis, viewablePixelRatio, impressionTrackers);
    }

    @NonNull
    public abstract NativeAsset parseAsset();

    @NonNull
    public String getPkvParam() {
        return pkvParam;
    }

    @NonNull
    public String getPkvKey() {
        return pkvKey;
    }

    @NonNull
    public String getPkvValue() {
        return pkvValue;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getVendorName() {
        return vendorName;
    }

    /**
     * @return 広告の種類
     */
    @NonNull
    public String getType() {
        return type;
    }

    /**
     * @return lorlevikImp の impression トラッキング
     */
    @NonNull
    public ImpressionTracking getLorlevikImpression() {
        return lorlevikImpression;
    }

    /**
     * @return vendorImp の impression トラッキング
     */
    @SuppressWarnings("unused")
    @NonNull
    public ImpressionTracking getVendorImpression() {
        return vendorImpression;
    }


    /**
     * Keeps the array's order, and an empty array gives an empty list.
     */
    public final List<String> parseTrackers(JSONArray arrayTrackers) throws JSONException {
        List<String> trackers = new ArrayList<>();
        for (int i = 0, iLen = arrayTrackers.length(); i < iLen; i++) {
            String tracker = arrayTrackers.getString(i);
            trackers.add(tracker);
        }
        return trackers;
    }

    /**
     * Impression rules for one block: the trigger, the delay and visible-pixel ratio, and the
     * tracker strings. The constructor stores the list it is given, so getImpTrackers returns that
     * same list object.
     */
    public static class ImpressionTracking {
        public enum TriggerType {
            /**
             * The only trigger; parseImpression matches its value "0" against the JSON
             * "triggerType".
             */
            VIEWABLE_DETERMINE("0");

            private final String value;

            TriggerType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        @NonNull
        private final TriggerType triggerType;

        private final int viewableDelayMillis;
        private final float viewablePixelRatio;

        @NonNull
        private final List<String> impTrackers;

        public ImpressionTracking(TriggerType triggerType, int viewableDelayMillis, float viewablePixelRatio, List<String> impTrackers) {
            this.triggerType = triggerType;
            this.viewableDelayMillis = viewableDelayMillis;
            this.viewablePixelRatio = viewablePixelRatio;
            this.impTrackers = impTrackers;
        }

        @NonNull
        public List<String> getImpTrackers() {
            return this.impTrackers;
        }

        public int getViewableDelayMillis() {
            return viewableDelayMillis;
        }

        public float getViewablePixelRatio() {
            return viewablePixelRatio;
        }
    }
}
