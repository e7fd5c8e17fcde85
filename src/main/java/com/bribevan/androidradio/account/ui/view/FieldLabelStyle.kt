package com.bribevan.androidradio.account.ui.view

/**
 * How an auth or profile form field renders its label: alignment, typography and the gap below it
 * (see FieldLabelStyle.metrics in AuthFormFields.kt).
 */
enum class FieldLabelStyle {
    Headline,
    Primary,
    Secondary,
    Compact,
}
