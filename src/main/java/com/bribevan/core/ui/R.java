package com.bribevan.core.ui;

public final class R {
    private R() {}
}
