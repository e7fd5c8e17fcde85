/*
 * Fixed set of purchase source labels; each constant carries only its name and ordinal.
 */
package com.bribevan.domain.usecase

enum class PurchaseSourceAnalyticsName {
    Home,
    HomeButton,
    SelectPlay,
    Download,
    MyMusic,
    Welcome,
    SkipLimit,
    Lyrics,
    MyMusicButton,
    Quality,
    Settings,
    Overlay,
    Feed,
    AudioAd
}
