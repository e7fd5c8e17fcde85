/*
 * Shows a Compose screen with a shareable memory image and lets the user either save it to the
 * device or send it to Instagram Stories. onCreate connects a graphics layer to captureImage, so
 * snapshots only work while the composition holds that layer. The share button opens a bottom
 * sheet, and its fragment result picks shareToInstagram or downloadFile. Both of those render the
 * layer to a JPEG through snapshotToFile inside lifecycleScope and report a failure when no file
 * comes back. Callers start this screen with getIntent, which packs every argument into one Params
 * extra that is read lazily here.
 */
package com.bribevan.androidradio.memories.ui.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bribevan.androidradio.util.saveImageToPictures
import com.bribevan.androidradio.util.shareBackgroundAssetToInstagramStory
import com.bribevan.androidradio.util.toFile
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import java.io.File
import kotlinx.coroutines.launch

class ShareMemoriesActivity : AppCompatActivity() {

    /**
     * Read on first access, which is during composition, and throws if the activity was started
     * without the extra that getIntent adds.
     */
    private val params: Params by lazy {
        intent?.extras?.getParcelableCompat(
            PARAMS_KEY,
            Params::class.java,
        ) ?: throw IllegalStateException("missing intent extra with key: $PARAMS_KEY")
    }

    private val snackbarHostState = SnackbarHostState()

    /**
     * Set by the DisposableEffect below and cleared when it is disposed; while it is null, every
     * snapshot yields no file.
     */
    internal var captureImage: (suspend () -> Bitmap?)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RJAppTheme {
                val sharableCameraLayer = rememberGraphicsLayer()
                // Keyed on the layer, so a new layer replaces the capture lambda, and disposing
                // the composition clears it so no detached layer gets rendered.
                DisposableEffect(sharableCameraLayer) {
                    captureImage = {
                        sharableCameraLayer.toImageBitmap().asAndroidBitmap()
                    }
                    onDispose {
                        captureImage = null
                    }
                }

                // remember keeps the same function references across recompositions.
                val onBack = remember(this) { ::finish }
                val onShare = remember(this) { ::showShareBottomSheet }

                ShareMemoriesScreen(
                    params = params,
                    graphicsLayer = sharableCameraLayer,
                    snackbarHostState = snackbarHostState,
                    onCloseClick = onBack,
                    onShareClick = onShare,
                )
            }
        }

        // The result is read under the same string as the request key, and a missing or
        // unrecognised Result falls into the no-op branch.
        supportFragmentManager.setFragmentResultListener("ShareMemoriesBottomSheet.Request", this) { _, result ->
            when (result.getParcelableCompat("ShareMemoriesBottomSheet.Request", ShareMemoriesBottomSheetDialog.Result::class.java)) {
                ShareMemoriesBottomSheetDialog.Result.ShareToInstagram -> shareToInstagram()
                ShareMemoriesBottomSheetDialog.Result.DownloadFile -> downloadFile()
                else -> {
                    // NO-OP
                }
            }
        }
    }

    /**
     * Returns null when captureImage is unset or when toFile gives null, and both callers treat
     * null as failure.
     */
    private suspend fun snapshotToFile(fileName: String): File? {
        val sharableCameraLayerBitmap = captureImage?.invoke()
        return sharableCameraLayerBitmap?.toFile(this, fileName, Bitmap.CompressFormat.JPEG)
    }

    private fun downloadFile() {
        // For example, the title "My Year" becomes "My_Year.jpg"; only spaces are replaced.
        val newFileName = params.shareImageTitle.replace(' ', '_') + ".jpg"
        lifecycleScope.launch {
            // The snapshot is written under a fixed temporary name, and the user-facing name
            // reaches only saveImageToPictures as displayName.
            snapshotToFile(
                fileName = "temp.jpg",
            )?.let { tempFile ->
                this@ShareMemoriesActivity.saveImageToPictures(
                    file = tempFile,
                    displayName = newFileName,
                    mimeType = "image/jpg",
                )
                showSnackbar("$newFileName saved to device")
            } ?: showSnackbar("Something went wrong. Please try again.")
        }
    }

    private fun shareToInstagram() {
        lifecycleScope.launch {
            // Failure here shows a Toast, whereas downloadFile reports through the snackbar.
            snapshotToFile(
                fileName = "sticker.jpg",
            )?.also { file ->
                val fileUri: Uri = FileProvider.getUriForFile(
                    this@ShareMemoriesActivity,
                    "com.bribevan.androidradio.fileprovider",
                    file,
                )
                this@ShareMemoriesActivity.shareBackgroundAssetToInstagramStory(
                    fileUri,
                    "image/jpg",
                )
            } ?: run {
                Toast.makeText(
                    this@ShareMemoriesActivity,
                    "Something went wrong. Please try again.",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    private fun showSnackbar(message: String) {
        // showSnackbar suspends until the message is dismissed, so it runs in its own coroutine
        // and the caller returns at once.
        lifecycleScope.launch {
            snackbarHostState.showSnackbar(message)
        }
    }

    /**
     * Passes the image URI and title to the sheet, and the user's choice comes back through the
     * listener registered in onCreate.
     */
    internal fun showShareBottomSheet() {
        ShareMemoriesBottomSheetDialog.newInstance(
            params.shareImg,
            params.shareImageTitle,
        ).show(supportFragmentManager, "ShareMemoriesBottomSheet")
    }

    companion object {
        private const val TAG = "ShareMemoriesActivity"
        private const val PARAMS_KEY = TAG + ".PARAMS"

        /**
         * Only shareImg and shareImageTitle are used directly in this activity; the colour values
         * reach ShareMemoriesScreen through params.
         */
        fun getIntent(
            context: Context,
            shareImg: Uri,
            shareImageBgColor: Int,
            shareImageButtonColor: Int,
            shareImageButtonBorderColor: Int,
            shareImageTitle: String,
        ): Intent {
            return Intent(
                context,
                ShareMemoriesActivity::class.java,
            ).apply {
                putExtra(
                    PARAMS_KEY,
                    Params(
                        shareImg = shareImg,
                        shareImageBgColor = shareImageBgColor,
                        shareImageButtonColor = shareImageButtonColor,
                        shareImageButtonBorderColor = shareImageButtonBorderColor,
                        shareImageTitle = shareImageTitle,
                    ),
                )
            }
        }
    }
}
