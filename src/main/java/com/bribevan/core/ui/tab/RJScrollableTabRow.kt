/*
 * Shows a Material 3 scrollable tab row themed from RJAppTheme. One overload takes a style; the
 * other forwards pager-style parameter names to it and uses the default style. The selected index
 * is clamped once, and that single value drives the indicator, each tab's selected flag and its
 * title colour, so the three agree.
 */
package com.bribevan.core.ui.tab

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.text.RJTabTitle
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.ImmutableList

/** The text of one tab of [RJScrollableTabRow]. */
data class TabTitle(val title: String)

/**
 * A row of text tabs that scrolls sideways when they don't fit; the selected one is underlined
 * and drawn in [TabRowStyle.selectedTabColor].
 */
@Composable
fun RJScrollableTabRow(
    selectedIndex: Int,
    titles: ImmutableList<TabTitle>,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    style: TabRowStyle = TabRowStyle(
        selectedTabColor = RJAppTheme.colorScheme.textPrimary,
        notSelectedTabColor = RJAppTheme.colorScheme.textSecondary,
        backgroundColor = RJAppTheme.colorScheme.background,
    ),
) {
    /**
     * Out-of-range indexes snap to the nearest tab: 5 with three titles gives 2, and -1 gives 0.
     * An empty list gives 0.
     */
    val selected = selectedIndex.coerceIn(0, (titles.size - 1).coerceAtLeast(0))
    /**
     * A zero-thickness divider leaves no line under the row. matchContentSize = false makes the
     * indicator span the whole tab width.
     */
    PrimaryScrollableTabRow(
        selectedTabIndex = selected,
        modifier = modifier,
        containerColor = style.backgroundColor,
        contentColor = style.selectedTabColor,
        edgePadding = RJAppTheme.dimensions.screenHorizontalPadding,
        indicator = {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selected, matchContentSize = false),
                color = style.selectedTabColor,
            )
        },
        divider = { HorizontalDivider(thickness = 0.dp) },
    ) {
        // Besides the Tab content colours, each title's text style gets its colour directly,
        // chosen by the same clamped index.
        titles.forEachIndexed { index, tab ->
            Tab(
                selected = index == selected,
                onClick = { onTabSelected(index) },
                selectedContentColor = style.selectedTabColor,
                unselectedContentColor = style.notSelectedTabColor,
                text = {
                    RJTabTitle(
                        title = tab.title,
                        style = RJAppTheme.typography.bodyLarge.copy(
                            color = if (index == selected) style.selectedTabColor else style.notSelectedTabColor,
                        ),
                    )
                },
            )
        }
    }
}

/** The same row under the parameter names the pager screens use. */
@JvmName("RJScrollableTabRowForPager")
@Composable
fun RJScrollableTabRow(
    selectedTabIndex: Int,
    tabs: ImmutableList<TabTitle>,
    onTabClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Uses the default TabRowStyle. Both overloads erase to the same JVM parameter types, so the
    // JvmName above keeps them from clashing.
    RJScrollableTabRow(
        selectedIndex = selectedTabIndex,
        titles = tabs,
        onTabSelected = onTabClick,
        modifier = modifier,
    )
}
