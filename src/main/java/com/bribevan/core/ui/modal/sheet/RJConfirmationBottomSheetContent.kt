/*
 * Shows a confirmation as a generic menu sheet: the message and optional title form a text header,
 * and the two labels become options that report PositiveClicked or NegativeClicked through
 * onOptionSelected.
 */
package com.bribevan.core.ui.modal.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.toImmutableList

/**
 * Message is non-null, so TextHeader's title-or-message check always passes and title may be null.
 */
@Composable
fun RJConfirmationBottomSheetContent(
    message: String,
    positiveText: String,
    negativeText: String,
    onOptionSelected: (ConfirmationBottomSheetActions) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null
) = RJMenuBottomSheetContent(
    header = RJMenuBottomSheetHeader.TextHeader(
        title = title,
        message = message
    ),
    options = provideOptions(positiveText, negativeText).toImmutableList(),
    onOptionSelected = onOptionSelected,
    modifier = modifier
)


@Suppress("MagicNumber")
private fun provideOptions(
    positiveText: String,
    negativeText: String
): List<RJBottomSheetOption<ConfirmationBottomSheetActions>> {
    return buildList {
        // Positive is added first, so it comes before the negative option in the list given to the
        // sheet.
        add(
            RJBottomSheetOption(
                title = positiveText,
                action = ConfirmationBottomSheetActions.PositiveClicked
            )
        )
        add(
            RJBottomSheetOption(
                title = negativeText,
                action = ConfirmationBottomSheetActions.NegativeClicked
            )
        )
    }
}
