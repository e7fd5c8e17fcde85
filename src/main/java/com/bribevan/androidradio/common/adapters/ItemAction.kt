/*
 * Swipe and drag states; Swiped and Dropped mark a finished gesture.
 */
package com.bribevan.androidradio.common.adapters

enum class ItemAction {
    Idle,
    Swiping,
    Swiped,
    Dragging,
    Dropped,
}
