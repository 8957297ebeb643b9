/*
 * Process-wide on/off switch, enabled by default, reached through a single instance that is
 * created lazily.
 */
package jp.lorlevik.fluctsdk.internal;

public class SdkFlag {
    private static SdkFlag instance;
    private boolean enabled = true;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static SdkFlag getInstance() {
        if (instance == null) {
            instance = new SdkFlag();
        }
        return instance;
    }

}
