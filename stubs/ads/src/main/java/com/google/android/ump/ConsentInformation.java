/*
 * Stand-in for Google's User Messaging Platform SDK (user-messaging-platform, not served here). The consent
 * service is not rebuilt: consent is never gathered, so ads may never be requested. Only the members the
 * app calls are present.
 */
package com.google.android.ump;

public final class ConsentInformation {
    ConsentInformation() {
    }

    /** No consent form was ever shown or answered, so ads may not be requested. */
    public boolean canRequestAds() {
        return false;
    }
}
