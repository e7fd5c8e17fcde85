package com.bribevan.androidradio.memories.ui.view

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.ui.image.LazyImage

private val CIRCLE_SIZE = 260.dp
/**
 * At scale 1 the icon leaves a 20dp margin on each side of the 260dp circle.
 */
private val ICON_IN_CIRCLE_SIZE = 220.dp

/**
 * Unlike SlideText, this text has no shown flag to fade it and always uses 16sp.
 */
@Composable
private fun RankText(text: String, modifier: Modifier = Modifier, color: Color = Color.White) {
    RJText(
        text = text,
        modifier = modifier
            .fillMaxWidth(),
        color = color,
        style = slideTextStyle(16.sp),
    )
}

@Composable
private fun IconInCircle(
    circleColor: Color,
    icon: Uri,
    circleScale: State<Float>,
    iconScale: State<Float>,
    shown: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(CIRCLE_SIZE)
            .fadeWhen(shown),
        contentAlignment = Alignment.Center,
    ) {
        Circle(
            circleColor,
            circleScale,
            Modifier.size(CIRCLE_SIZE),
        )
        // Crop fills the whole 220dp square and cuts off any part of the image outside it.
        LazyImage(
            icon,
            null,
            modifier = Modifier
                .size(ICON_IN_CIRCLE_SIZE)
                .graphicsLayer {
                    // Reading the State inside the graphicsLayer block defers the read to the
                    // layer phase, so scale animation redraws without recomposing this function.
                    scaleX = iconScale.value
                    scaleY = iconScale.value
                },
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun SlideText(
    text: String,
    fontSize: TextUnit,
    shown: Boolean,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    textAlign: TextAlign = TextAlign.Center,
) {
    RJText(
        text = text,
        modifier = modifier.fillMaxWidth().fadeWhen(shown),
        color = color,
        style = slideTextStyle(fontSize),
        textAlign = textAlign,
    )
}

private fun slideTextStyle(fontSize: TextUnit) = TextStyle(fontSize = fontSize)
