/*
 * Renders a track's elapsed and remaining time as two labels. The player overload polls the player
 * in a coroutine, keeps the raw milliseconds in Compose state and formats them through
 * buildTrackTime. The string overload only lays the two labels out at opposite ends of a row.
 * While a seek fraction is given and the duration is positive, elapsed time follows the fraction
 * instead of the playback position.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.google.android.exoplayer2.Player
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import kotlinx.coroutines.delay

private const val HALF_A_SEC_IN_MS = 500L

/**
 * Shows the elapsed and remaining time labels for the given [Player].
 */
@Composable
fun TrackProgressLabels(
    modifier: Modifier,
    player: Player?,
    seekFraction: Float? = null,
) {
    val time = rememberTrackTime(player, seekFraction)
    TrackProgressLabels(
        elapsed = time.elapsed,
        remaining = time.remaining,
        modifier = modifier,
    )
}

@Composable
fun TrackProgressLabels(
    elapsed: String,
    remaining: String,
    modifier: Modifier = Modifier,
) {
    val labelStyle = RJAppTheme.typography.labelSmall
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        RJText(text = elapsed, style = labelStyle)
        RJText(text = remaining, style = labelStyle)
    }
}

/**
 * Polls the player every half second; while a seek is in progress the elapsed time
 * follows [seekFraction] instead of the playback position.
 */
@Composable
private fun rememberTrackTime(player: Player?, seekFraction: Float?): TrackTime {
    var elapsedMs by remember { mutableLongStateOf(0L) }
    var totalMs by remember { mutableLongStateOf(0L) }
    // Keyed on both inputs, so a new player or seek fraction cancels the loop and starts a fresh
    // one; a null player stops polling but leaves the last values on screen.
    LaunchedEffect(player, seekFraction) {
        val activePlayer = player ?: return@LaunchedEffect
        while (true) {
            totalMs = activePlayer.duration
            // For example, a fraction of 0.25 with a 272_000 ms duration shows 68_000 ms elapsed;
            // with a non-positive duration the fraction is ignored.
            elapsedMs = if (seekFraction != null && totalMs > 0) {
                (seekFraction * totalMs).toLong()
            } else {
                activePlayer.currentPosition
            }
            delay(HALF_A_SEC_IN_MS)
        }
    }
    return buildTrackTime(elapsedMs = elapsedMs, totalMs = totalMs)
}

fun buildTrackTime(elapsedMs: Long, totalMs: Long): TrackTime {
    // A non-positive total shows "-0:00", and an elapsed time beyond the total is clamped so
    // remaining never goes negative.
    val remaining = if (totalMs <= 0L) 0L else (totalMs - elapsedMs).coerceAtLeast(0L)
    return TrackTime(
        elapsed = formatTimestamp(elapsedMs),
        remaining = "-${formatTimestamp(remaining)}",
    )
}

private fun formatTimestamp(ms: Long): String {
    // Integer division drops partial seconds: 189_000 ms gives 189 s, shown as "3:09". Minutes are
    // not wrapped into hours, so 3_900_000 ms gives "65:00".
    val totalSeconds = ms / 1_000
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "%d:%02d".format(minutes, seconds)
}

@Preview
@Composable
private fun TrackProgressLabelsPreview() {
    RJPreviewAppTheme {
        // 1:23 elapsed, -3:09 remaining (4:32 total).
        val time = buildTrackTime(elapsedMs = 83_000L, totalMs = 272_000L)
        TrackProgressLabels(
            elapsed = time.elapsed,
            remaining = time.remaining,
        )
    }
}
