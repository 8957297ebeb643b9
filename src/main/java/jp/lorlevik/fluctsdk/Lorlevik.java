/*
 * Reports the SDK version string kept in a constant.
 */
package jp.lorlevik.fluctsdk;

public class Lorlevik {
    private static final String VERSION = "8.13.0";

    public static String getVersion() {
        return VERSION;
    }
}
