/*
 * Declares two drag gesture kinds, Press and LongPress, with no attached behavior.
 */
package com.bribevan.core.ui.list

enum class DragGestureDetector {
    Press,
    LongPress,
}
