package com.adcolony.sdk;

/**
 * Stand-in for AdColony's per-request options (not the real SDK).
 */
public class AdColonyAdOptions {
    private boolean confirmationDialog;
    private boolean resultsDialog;
    private AdColonyUserMetadata metadata;

    public AdColonyAdOptions enableConfirmationDialog(boolean enabled) {
        confirmationDialog = enabled;
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enabled) {
        resultsDialog = enabled;
        return this;
    }

    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata metadata) {
        this.metadata = metadata;
        return this;
    }

    @Override
    public String toString() {
        return "confirmation=" + confirmationDialog + " results=" + resultsDialog + " user=" + metadata;
    }
}
