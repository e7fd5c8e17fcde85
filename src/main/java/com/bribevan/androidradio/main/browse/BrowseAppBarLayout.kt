package com.bribevan.androidradio.main.browse

import androidx.compose.runtime.Composable

/** The Browse tab's top bar: the large "Browse" title. */
@Composable
fun BrowseAppBarLayout() = ComposableSingletons.themedBrowseTopAppBar()
