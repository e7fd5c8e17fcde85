package com.bribevan.androidradio.feat.nowplaying.ui

import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * All three controls are disabled and have no-op click handlers. Only Play sets the Primary type,
 * and the skip buttons keep the default. The list is an immutable PersistentList, so this one
 * instance can be shared.
 */
val defaultDisabledControls: PersistentList<TransportControlOption> = persistentListOf(
        TransportControlOption(
            control = TransportControl.SkipToPrevious,
            onClicked = {},
            isEnabled = false,
        ),
        TransportControlOption(
            control = TransportControl.Play,
            onClicked = {},
            isEnabled = false,
            type = TransportControlOption.Type.Primary,
        ),
        TransportControlOption(
            control = TransportControl.SkipToNext,
            onClicked = {},
            isEnabled = false,
        ),
)
