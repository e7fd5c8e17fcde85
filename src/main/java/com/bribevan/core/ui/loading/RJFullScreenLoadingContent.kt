/*
 * Shows a circular loading indicator centred in a box that fills all the space it is given, with a
 * themed preview.
 */
package com.bribevan.core.ui.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun RJFullScreenLoadingContent(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first and fillMaxSize is chained after it, so the caller's
    // padding or background still apply while the box expands.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) { RJCircularIndicator() }
}

@Preview
@Composable
private fun RJFullScreenLoadingContentPreview() {
    RJPreviewAppTheme {
        RJFullScreenLoadingContent()
    }
}
