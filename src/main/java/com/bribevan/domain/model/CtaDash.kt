/*
 * Immutable dash model pairing display text with a CtaActionInfo action; both colour hex fields
 * may be null.
 */
package com.bribevan.domain.model

data class CtaDash(
    val text: String,
    val actionText: String,
    val actionInfo: CtaActionInfo,
    val backgroundColorHex: String?,
    val buttonBackgroundColorHex: String?,
    val hideClose: Boolean,
)
