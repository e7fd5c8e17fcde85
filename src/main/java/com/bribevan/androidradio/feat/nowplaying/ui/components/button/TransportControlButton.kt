/*
 * Draws one media transport button from a TransportControlOption. The option's control picks both
 * a drawable and a content-description string, and its type picks the icon size. Its enabled flag
 * picks the tint and is passed to the button along with onClick. The lookups are exhaustive whens,
 * so each new TransportControl value needs a branch in getIcon and in getContentDescription.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.button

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

@Composable
fun TransportControlButton(
    option: TransportControlOption,
    modifier: Modifier = Modifier,
) {
    RJIconButton(
        onClick = option.onClick,
        modifier = modifier.wrapContentSize(),
        enabled = option.enabled,
    ) {
        // The tint filter recolours the drawable to solid white, or to translucent white when
        // disabled, whatever colours the drawable itself contains.
        Image(
            painter = painterResource(id = getIcon(option.control)),
            contentDescription = stringResource(id = getContentDescription(option.control)),
            modifier = Modifier.size(option.type.toDp()),
            colorFilter = ColorFilter.tint(if (option.enabled) Color.White else disabledColor),
        )
    }
}

/**
 * Gives the size of the image inside the button; the button itself gets only wrapContentSize here,
 * not a fixed size.
 */
private fun TransportControlOption.Type.toDp(): Dp {
    return when (this) {
        TransportControlOption.Type.Primary -> 68.dp
        TransportControlOption.Type.Secondary -> 42.dp
    }
}

/**
 * Returns a drawable resource id, which painterResource loads for the Image.
 */
private fun getIcon(control: TransportControl): Int {
    return when (control) {
        TransportControl.Play -> R.drawable.ic_play
        TransportControl.Pause -> R.drawable.ic_pause
        TransportControl.Stop -> R.drawable.ic_stop
        TransportControl.Rewind -> R.drawable.ic_rewind_15_secs
        TransportControl.FastForward -> R.drawable.ic_fast_forward_15_secs
        TransportControl.SkipToNext -> R.drawable.ic_skip_next
        TransportControl.SkipToPrevious -> R.drawable.ic_skip_previous
    }
}

/**
 * Returns a string resource id, which stringResource turns into the Image's accessibility label.
 */
private fun getContentDescription(control: TransportControl): Int {
    return when (control) {
        TransportControl.Play -> R.string.transport_control_play_desc
        TransportControl.Pause -> R.string.transport_control_pause_desc
        TransportControl.Stop -> R.string.transport_control_stop_desc
        TransportControl.Rewind -> R.string.transport_control_rewind_desc
        TransportControl.FastForward -> R.string.transport_control_fast_forward_desc
        TransportControl.SkipToNext -> R.string.transport_control_skip_to_next_desc
        TransportControl.SkipToPrevious -> R.string.transport_control_skip_to_prev_desc
    }
}

/**
 * The disabled tint is white at 0.3 alpha, slightly fainter than the 0.38 alpha RepeatButton uses
 * for its disabled state.
 */
private val disabledColor = Color.White.copy(alpha = 0.3f)
