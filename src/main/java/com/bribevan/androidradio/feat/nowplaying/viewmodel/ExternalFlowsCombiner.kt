package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.media.RepeatMode

// Combines the premium flag, the subscriber label and the repeat mode into a
// single ExternalFlows value for NowPlayingViewModel.
internal fun combineExternalFlows(
    isPremium: Boolean,
    subscriberLabel: String,
    repeatMode: RepeatMode,
): NowPlayingViewModel.ExternalFlows = NowPlayingViewModel.ExternalFlows(
    subscriberLabel,
    isPremium,
    repeatMode,
)
