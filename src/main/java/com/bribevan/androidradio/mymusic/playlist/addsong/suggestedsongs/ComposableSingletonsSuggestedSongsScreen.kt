/*
 * Keeps one reusable composable lambda that draws the localized retry label, so screens can pass
 * it wherever row content is expected.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object ComposableSingletonsSuggestedSongsScreen {

    /**
     * The RowScope receiver lets this fill a row-content slot; the text uses the medium button
     * typography.
     */
    val retryLabel: @Composable RowScope.() -> Unit = {
        RJText(
            text = stringResource(R.string.retry),
            style = RJAppTheme.typography.buttonMedium
        )
    }
}
