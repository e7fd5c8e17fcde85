/*
 * A single-instance row spanning 3; it always diffs as the same item.
 */
package com.bribevan.androidradio.artist.ui.model

data object ReelMoreTitle : ListItem() {
    override val spanCount: Int
        get() = 3
}
