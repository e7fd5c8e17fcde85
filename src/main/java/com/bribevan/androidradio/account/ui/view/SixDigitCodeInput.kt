/*
 * Draws a six-cell numeric code entry on top of an invisible text field that holds the real input
 * and keyboard focus. Typed text is cut to at most six digits, stored in local field state and
 * reported through onCodeChanged. The cells draw from the code parameter, not from that local
 * state, so the caller must feed the reported value back in. One LaunchedEffect copies outside
 * changes of code into the field, and another requests focus each time enabled becomes true.
 * Tapping a cell focuses the hidden field, and long-pressing pastes digits from the clipboard.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Stateless about the code itself: the caller owns code and must pass back what onCodeChanged
 * reports, or the visible cells will not change.
 */
@Composable
internal fun SixDigitCodeInput(
    code: String,
    enabled: Boolean,
    hasError: Boolean,
    onCodeChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val clipboardManager = LocalClipboardManager.current
    val contentDescription = stringResource(id = R.string.login_with_code_input_content_desc)
    val codeLength = 6

    // Cell height is the upper bound on cell size; cells shrink below it only when the width is
    // too narrow.
    val cellHeight = RJAppTheme.dimensions.gridunit_6 + RJAppTheme.dimensions.gridunit_0_75
    // Local TextFieldValue keeps the cursor at the end of the text, which a plain String parameter
    // cannot carry.
    var inputValue by remember { mutableStateOf(TextFieldValue()) }
    var isFocused by remember { mutableStateOf(false) }

    // Runs only when code differs from the field text, so echoes of the field's own updates do not
    // reset it. An outside reset to an empty string does clear the field.
    LaunchedEffect(code) {
        if (code != inputValue.text) {
            inputValue = TextFieldValue(text = code, selection = TextRange(code.length))
        }
    }

    // Focus is requested only on the change to enabled, not on later recompositions while it stays
    // true.
    LaunchedEffect(enabled) {
        if (enabled) {
            focusRequester.requestFocus()
        }
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {
                this.contentDescription = contentDescription
            },
    ) {
        val spacing = RJAppTheme.dimensions.gridunit_1
        val inputShape = RoundedCornerShape(RJAppTheme.dimensions.gridunit_1)
        // Fits six cells and five gaps in the available width. For example, with 300.dp of width
        // and 8.dp spacing, the cell size is (300 - 40) / 6 ≈ 43.3.dp, unless the cell height is
        // smaller.
        val cellWidth = minOf(
            cellHeight,
            (maxWidth - (spacing * (codeLength - 1))) / codeLength,
        )

        // The field fills the box but is fully transparent, so it still receives focus and IME
        // input while the Row below shows the digits.
        BasicTextField(
            value = inputValue,
            onValueChange = { newValue ->
                val numericCode = newValue.text.filter { it.isDigit() }.take(codeLength)
                inputValue = TextFieldValue(text = numericCode, selection = TextRange(numericCode.length))
                onCodeChanged(numericCode)
            },
            modifier = Modifier
                .matchParentSize()
                .alpha(0f)
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused },
            enabled = enabled,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = keyboardActions,
        )

        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top,
        ) {
            repeat(codeLength) { index ->
                val digit = code.getOrNull(index)
                // Highlights the next empty cell. With code "123" that is index 3; with a full
                // code the index is capped at 5, so the last cell stays highlighted.
                val isCursorIndex = isFocused && enabled && index == code.length.coerceAtMost(codeLength - 1)
                Box(
                    modifier = Modifier
                        .size(cellWidth)
                        .clip(inputShape)
                        .background(
                            if (isCursorIndex) {
                                RJAppTheme.colorScheme.primary.copy(alpha = 0.15f)
                            } else {
                                Color.Transparent
                            },
                        )
                        .border(
                            width = 1.dp,
                            color = when {
                                // The error colour takes priority over the cursor highlight on
                                // every cell.
                                hasError -> RJAppTheme.colorScheme.error
                                isCursorIndex -> RJAppTheme.colorScheme.primary
                                else -> RJAppTheme.colorScheme.textPrimary
                            },
                            shape = inputShape,
                        )
                        .combinedClickable(
                            enabled = enabled,
                            onClick = {
                                focusRequester.requestFocus()
                                keyboardController?.show()
                            },
                            onLongClick = {
                                val pasted = clipboardManager.getText()?.text.orEmpty()
                                    .filter { it.isDigit() }
                                    .take(codeLength)
                                if (pasted.isNotEmpty()) {
                                    // A paste replaces the whole current code rather than
                                    // inserting at the caret. An empty or digit-free clipboard
                                    // leaves the code unchanged but still focuses the field.
                                    inputValue = TextFieldValue(text = pasted, selection = TextRange(pasted.length))
                                    onCodeChanged(pasted)
                                }
                                focusRequester.requestFocus()
                                keyboardController?.show()
                            },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Cells past the end of code stay blank, showing only the border and
                    // background.
                    if (digit != null) {
                        RJText(
                            text = digit.toString(),
                            style = RJAppTheme.typography.titleMedium,
                        )
                    }
                }
            }
        }
    }
}
