/*
 * Keeps the browse screen's top app bar as object-level composable lambdas, created once and
 * shared by every caller instead of rebuilt each time.
 */
package com.bribevan.androidradio.main.browse

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.TopAppBarTitleSize
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object ComposableSingletons {
    val browseTopAppBar: @Composable () -> Unit = {
        RJTopAppBar(
            title = stringResource(R.string.tab_browse),
            titleSize = TopAppBarTitleSize.Large,
        )
    }

    /**
     * Passes browseTopAppBar itself to RJAppTheme as its content, so both bars show the same title
     * and size.
     */
    val themedBrowseTopAppBar: @Composable () -> Unit = {
        RJAppTheme(browseTopAppBar)
    }
}
