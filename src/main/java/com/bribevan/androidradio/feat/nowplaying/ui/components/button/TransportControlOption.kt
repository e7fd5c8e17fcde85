/*
 * Bundles a transport control with its click handler; enabled defaults to true and type to
 * Secondary.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.button

data class TransportControlOption(
    val control: TransportControl,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
    val type: Type = Type.Secondary
) {
    enum class Type { Primary, Secondary }
}
