package com.bribevan.utils.composeui;

public final class R {
    private R() {}
}
