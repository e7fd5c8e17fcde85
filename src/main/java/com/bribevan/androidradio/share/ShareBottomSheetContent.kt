/*
 * Renders the share menu for an item by turning its share capabilities into sheet options and
 * passing them, with the optional header and selection callback, to the shared bottom-sheet
 * content.
 */
package com.bribevan.androidradio.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import kotlinx.collections.immutable.toImmutableList

@Composable
fun ShareBottomSheetContent(
    header: RJMenuBottomSheetHeader?,
    capabilities: ItemShareCapabilities,
    onOptionSelected: (BottomSheetShareAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on capabilities and context, so the installed-app checks and string lookups run again
    // only when either changes, not on every recomposition.
    val options = remember(capabilities, context) {
        buildShareOptions(
            capabilities = capabilities,
            context = context,
        ).toImmutableList()
    }

    RJMenuBottomSheetContent(
        header = header,
        options = options,
        onOptionSelected = onOptionSelected,
        modifier = modifier,
    )
}
