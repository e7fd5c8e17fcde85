/*
 * Draws one NavigationBarItem for each MainTab entry, in declaration order, and highlights the one
 * equal to selectedTab. A tap only reports the tab through onTabSelected. The caller owns the
 * selection and must pass the new selectedTab back for the highlight to move.
 */
package com.bribevan.androidradio.main

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

/**
 * The main screen's tab bar. [bottomPadding] keeps it above the system navigation bar.
 */
@Composable
fun MainBottomBar(
    selectedTab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    bottomPadding: Dp,
    modifier: Modifier = Modifier,
) {
    // The padding is applied outside the bar, so the bar's background is not drawn into the space
    // left below it.
    NavigationBar(modifier = modifier.padding(bottom = bottomPadding)) {
        // Adding an entry to MainTab adds a bar item automatically. The icon has no content
        // description because the label text already names the tab.
        MainTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selectedTab,
                onClick = { onTabSelected(tab) },
                icon = { Icon(painterResource(tab.icon), contentDescription = null) },
                label = { Text(stringResource(tab.title)) },
            )
        }
    }
}
