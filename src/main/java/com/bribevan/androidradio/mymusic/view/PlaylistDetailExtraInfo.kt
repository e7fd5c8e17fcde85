/*
 * Builds the info row for a playlist detail screen from a follower count, a last-update text and a
 * duration, leaving out any value that is null.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.screens.InfoRow
import com.bribevan.androidradio.util.toReadableDurationText

import java.text.NumberFormat

import kotlinx.collections.immutable.toImmutableList

@Composable
fun PlaylistDetailExtraInfo(
    followersCount: Int?,
    lastUpdateDate: String?,
    durationInSeconds: Double?,
    modifier: Modifier = Modifier
) {
    // The raw count selects the plural form, while the default-locale format supplies the shown
    // number, e.g. 12345 appears as "12,345" in English.
    val followerStatsText = followersCount?.let {
        pluralStringResource(
            R.plurals.followers_count,
            it,
            NumberFormat.getNumberInstance().format(it)
        )
    }
    val durationText = durationInSeconds?.let {
        it.toReadableDurationText(LocalContext.current.resources)
    }
    // The order is followers, then date, then duration. If all three are null, InfoRow receives an
    // empty list.
    val data = listOfNotNull<String>(followerStatsText, lastUpdateDate, durationText)
    InfoRow(
        infoList = data.toImmutableList(),
        modifier = modifier
    )
}
