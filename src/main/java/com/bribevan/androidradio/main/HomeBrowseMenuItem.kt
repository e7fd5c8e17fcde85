/*
 * One menu row's title and optional icon URL; null means no icon.
 */
package com.bribevan.androidradio.main

data class HomeBrowseMenuItem (
    val title: String,
    val iconUrl: String?
)
