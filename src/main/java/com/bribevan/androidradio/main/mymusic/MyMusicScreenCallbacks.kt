/*
 * Collects the screen's actions into one value of function fields. The caller supplies each
 * handler, and the screen only invokes them. Because this is a data class, two instances are equal
 * only when they hold the same lambda references.
 */
package com.bribevan.androidradio.main.mymusic

import android.os.Bundle
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.view.MediaOptions

data class MyMusicScreenCallbacks(
    val onPlayMedia: (queueTag: String?, shuffle: Boolean, mediaExtras: Bundle?) -> Unit,
    val onNavigateToProfile: () -> Unit,
    val onNavigateToRecentlyPlayed: () -> Unit,
    val onNavigateToSettings: () -> Unit,
    val onShowMediaItemOptions: (MediaItemData) -> Unit,
    val onShowPinnedItemOptions: (MediaOptions) -> Unit,
    val onShowRecentlyPlayedItemOptions: (GlobalMediaItem) -> Unit,
    val onLaunchPaywall: (PaywallSource) -> Unit,
    val onLaunchLink: (String) -> Unit
)
