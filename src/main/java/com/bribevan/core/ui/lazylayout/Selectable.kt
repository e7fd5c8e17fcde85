/*
 * Marks a UI model that reports whether it is currently selected.
 */
package com.bribevan.core.ui.lazylayout

interface Selectable {
    val isSelected: Boolean
}
