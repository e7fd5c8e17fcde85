package com.bribevan.core.ui.lazylayout

/** A [Clickable] item that additionally supports long-click. */
interface LongClickable : Clickable {
    /**
     * When true, the host must pass onItemLongClick or contentItemInteraction throws.
     */
    val longClickEnabled: Boolean
}
