package com.bribevan.feature.playsession;

public final class R {
    private R() {}
}
