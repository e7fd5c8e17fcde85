/*
 * Base class for bottom sheet dialogs whose body is drawn in Compose. onCreateView returns a
 * ComposeView that wraps the subclass's SheetContent in the app theme and in a sheet root
 * configured by sheetConfig. Subclasses must supply SheetContent. They may override sheetConfig
 * and enableImmersiveMode. onStart then applies immersive mode to the dialog's window.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.sheet.RJBottomSheetDialogFragmentContentRoot
import com.bribevan.core.designsystem.sheet.SheetConfig
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.ui.enableImmersiveMode

abstract class RJBaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun getTheme(): Int {
        return R.style.ThemeOverlay_RJApp_BottomSheet
    }

    @Composable
    abstract fun SheetContent()

    @Composable
    open fun sheetConfig(): SheetConfig = SheetConfig.createDefault()

    open fun enableImmersiveMode(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(inflater.context).apply {
            // Binding to viewLifecycleOwner ties the composition to the view's lifecycle rather
            // than the fragment's, and the fragment can outlive its view.
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    RJBottomSheetDialogFragmentContentRoot(
                        config = sheetConfig(),
                        content = {
                            SheetContent()
                        }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog and its window are set up by then. Both are
        // null-checked, so nothing happens if either is missing.
        if (enableImmersiveMode()) {
            dialog?.window?.enableImmersiveMode()
        }
    }
}
