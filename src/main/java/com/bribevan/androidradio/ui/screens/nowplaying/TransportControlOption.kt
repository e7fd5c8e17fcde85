package com.bribevan.androidradio.ui.screens.nowplaying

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
