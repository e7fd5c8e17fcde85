/*
 * Layout variants for HBSItemsAdapter, passed unchanged to each view holder it creates.
 */
package com.bribevan.androidradio.common.adapters

enum class HomeBrowseSpecialType {

    GRID,
    SLIDER,
    SLIDER_SQUARE

}
