package com.bribevan.core.utils.android;

public final class R {
    private R() {}
}
