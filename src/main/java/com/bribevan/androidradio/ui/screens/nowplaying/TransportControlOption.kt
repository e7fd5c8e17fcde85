package com.bribevan.androidradio.ui.screens.nowplaying

import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl

/**
 * Defaults to an enabled Secondary control. Type only picks icon size.
 */
data class TransportControlOption(
    val control: TransportControl,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
    val type: Type = Type.Secondary
) {
    enum class Type {
        Primary, Secondary;
    }
}
