package com.adcolony.sdk;

import java.util.TreeMap;

/**
 * Stand-in for AdColony's user metadata (not the real SDK).
 */
public class AdColonyUserMetadata {
    private final TreeMap<String, Object> values = new TreeMap<>();

    public AdColonyUserMetadata setUserAge(int age) {
        values.put("age", age);
        return this;
    }

    public AdColonyUserMetadata setUserGender(String gender) {
        values.put("gender", gender);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
