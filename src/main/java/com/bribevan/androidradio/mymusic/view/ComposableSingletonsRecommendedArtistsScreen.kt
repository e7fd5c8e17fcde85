/*
 * Keeps two fixed composable lambdas for the recommended-artists screen: a search field
 * placeholder from the search-artists string, and a close icon drawn with RJIcon and an
 * accessibility description.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJTextFieldPlaceHolder
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object ComposableSingletonsRecommendedArtistsScreen {
    val searchArtistsPlaceholder: @Composable () -> Unit = {
        RJTextFieldPlaceHolder(textRes = R.string.search_artists)
    }

    val closeIcon: @Composable () -> Unit = {
        RJIcon(
            icon = R.drawable.ic_close,
            contentDescription = stringResource(id = R.string.content_description_close_icon),
            modifier = Modifier
                .size(RJAppTheme.iconSize.actionBar)
                .padding(all = RJAppTheme.dimensions.gridunit_0_75),
        )
    }
}
