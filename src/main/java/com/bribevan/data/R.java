package com.bribevan.data;

public final class R {
    private R() {}
}
