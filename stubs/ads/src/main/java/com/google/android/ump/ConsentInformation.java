/*
 * Stand-in for Google's User Messaging Platform SDK (user-messaging-platform, not served here). The consent
 * service is not rebuilt: no consent form is required where this stand-in runs (as the SDK answers outside the
 * regions that require one), so ads may be requested. Only the members the app calls are present.
 */
package com.google.android.ump;

public final class ConsentInformation {
    ConsentInformation() {
    }

    /** No consent form is required, so ads may be requested. */
    public boolean canRequestAds() {
        return true;
    }
}
