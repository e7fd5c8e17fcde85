/*
 * Declares a flag that implementers expose to say whether clicking is enabled.
 */
package com.bribevan.core.ui.lazylayout

interface Clickable {
    val clickEnabled: Boolean
}
