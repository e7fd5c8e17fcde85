package com.bribevan.core.logging.android;

public final class R {
    private R() {}
}
