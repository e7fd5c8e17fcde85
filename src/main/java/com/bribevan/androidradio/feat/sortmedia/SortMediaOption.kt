/*
 * Names the two orders in which media can be sorted.
 */
package com.bribevan.androidradio.feat.sortmedia

enum class SortMediaOption {
    Title,
    RecentlyAdded,
}
