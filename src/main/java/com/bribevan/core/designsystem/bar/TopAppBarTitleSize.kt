/*
 * A two-value enum that chooses between a large and a default title size.
 */
package com.bribevan.core.designsystem.bar

enum class TopAppBarTitleSize {
    Large,
    Default
}
