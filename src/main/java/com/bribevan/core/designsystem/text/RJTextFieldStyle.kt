/*
 * Holds the inner padding a text field puts around its content.
 */
package com.bribevan.core.designsystem.text

import androidx.compose.foundation.layout.PaddingValues

data class RJTextFieldStyle(
    val contentPadding: PaddingValues,
)
