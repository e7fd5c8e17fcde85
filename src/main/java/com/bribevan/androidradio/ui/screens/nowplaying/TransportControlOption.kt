/*
 * Describes one playback transport button and draws it with Compose. A TransportControlOption
 * value pairs a TransportControl with its click handler, an enabled flag and a size type. The
 * composable of the same name turns that value into an RJIconButton, taking the image, the
 * accessibility text and the size from private mappings of the control and the type. When
 * disabled, the button gets enabled = false and its icon is tinted white at 30% alpha.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJIconButton

data class TransportControlOption(
    val control: TransportControl,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
    val type: Type = Type.Secondary
) {
    /**
     * The type only picks the icon size: Primary gives 64 dp and Secondary, the default, gives 40
     * dp.
     */
    enum class Type {
        Primary, Secondary;
    }
}

/**
 * The tint for icons whose option is not enabled.
 */
private val disabledColor = Color.White.copy(alpha = 0.3f)

@Composable
fun TransportControlOption(
    option: TransportControlOption,
    modifier: Modifier = Modifier
) {
    RJIconButton(
        modifier = modifier.wrapContentSize(),
        enabled = option.enabled,
        onClick = option.onClick
    ) {
        // The icon's size comes from option.type, and wrapContentSize on the button lets it fit
        // that size.
        Image(
            painter = painterResource(id = option.control.icon),
            contentDescription = stringResource(id = option.control.contentDescription),
            modifier = Modifier.size(option.type.toDp()),
            colorFilter = ColorFilter.tint(if (option.enabled) Color.White else disabledColor)
        )
    }
}

/**
 * Both this when and the one in icon have no else branch, so a new TransportControl case fails to
 * compile until it is mapped in both places.
 */
private val TransportControl.contentDescription: Int
    get() {
        return when (this) {
            TransportControl.Play -> R.string.transport_control_play_desc
            TransportControl.Pause -> R.string.transport_control_pause_desc
            TransportControl.Stop -> R.string.transport_control_stop_desc
            TransportControl.Rewind -> R.string.transport_control_rewind_desc
            TransportControl.FastForward -> R.string.transport_control_fast_forward_desc
            TransportControl.SkipToNext -> R.string.transport_control_skip_to_next_desc
            TransportControl.SkipToPrevious -> R.string.transport_control_skip_to_prev_desc
        }
    }

private val TransportControl.icon: Int
    get() {
        return when (this) {
            TransportControl.Play -> R.drawable.ic_play
            TransportControl.Pause -> R.drawable.ic_pause
            TransportControl.Stop -> R.drawable.ic_stop_black_24dp
            TransportControl.Rewind -> R.drawable.ic_rewind_15_secs
            TransportControl.FastForward -> R.drawable.ic_fast_forward_15_secs
            TransportControl.SkipToNext -> R.drawable.ic_skip_next
            TransportControl.SkipToPrevious -> R.drawable.ic_skip_previous
        }
    }

/**
 * For example, a Primary option draws a 64.dp image and a Secondary one draws a 40.dp image.
 */
private fun TransportControlOption.Type.toDp(): Dp = when (this) {
    TransportControlOption.Type.Primary -> 64.dp
    TransportControlOption.Type.Secondary -> 40.dp
}
