package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Unity Ads' metadata (not the real SDK): values are staged by set and delete and
 * take effect on commit, in one store for the process.
 */
public class MetaData {
    private static final Map<String, Object> committed = new TreeMap<>();
    private final Map<String, Object> staged = new TreeMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        staged.put(key, value);
        return true;
    }

    public void delete(String key) {
        staged.put(key, null);
    }

    public void commit() {
        synchronized (committed) {
            for (Map.Entry<String, Object> entry : staged.entrySet()) {
                if (entry.getValue() == null) {
                    committed.remove(entry.getKey());
                } else {
                    committed.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
