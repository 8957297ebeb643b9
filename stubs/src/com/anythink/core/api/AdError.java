package com.anythink.core.api;

/**
 * Stand-in for AnyThink's error (not the real SDK): a code and a description.
 */
public class AdError {
    public static final String NO_FILL = "4001";
    public static final String NOT_READY = "4002";

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + desc + ")";
    }
}
