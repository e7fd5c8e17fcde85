/*
 * Connects the system photo picker to a full-screen crop dialog and reports a CropResult. The
 * ImageCropLauncher returned by rememberImageCropLauncher opens the picker. A non-null picked Uri
 * is stored in saveable state, and that state makes ImageCropDialog appear. The dialog loads a
 * downsampled preview, builds the cropper state from it and, on confirm, crops the full source
 * through the shared ImageCropProcessor. Every result callback clears the picked Uri before
 * forwarding, which closes the dialog. A process-wide flag lets the sweep of old crop files run
 * only once.
 */
package com.bribevan.core.imagecropper

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.launch

/**
 * Starts the image crop flow when [launch] is called.
 */
class ImageCropLauncher internal constructor(private val onLaunch: () -> Unit) {

    /**
     * Runs the lambda supplied by rememberImageCropLauncher, which opens the image-only photo
     * picker.
     */
    fun launch() = onLaunch()
}

/**
 * Longest side of the preview bitmap. For example, a 4000x3000 source gives scale min(1,
 * 2560/4000) = 0.64 and a 2560x1920 preview. The crop itself decodes the full source, so this cap
 * does not limit output size.
 */
private const val PREVIEW_MAX_PX = 2560

/**
 * Remembers a launcher that opens the system photo picker (images only) and then shows the crop
 * dialog for the picked image. [onResult] receives a [CropResult]:
 *
 * - [CropResult.Success] with the cropped [Uri] once the user confirms,
 * - [CropResult.Cancelled] when the picker returns nothing or the user cancels or dismisses the
 *   dialog, and
 * - [CropResult.Failure] when loading or cropping fails.
 *
 * The latest [onResult] is always used, even if it changes across recompositions.
 */
@Composable
fun rememberImageCropLauncher(onResult: (CropResult) -> Unit): ImageCropLauncher {
    val context = LocalContext.current
    // The picker callback and dialog lambdas capture this holder rather than onResult, so they
    // always call the most recent callback.
    val currentOnResult = rememberUpdatedState(onResult)
    // Not keyed, so one processor lives for the composable's lifetime; it keeps only the
    // application context.
    val processor = remember { ImageCropProcessor(context) }
    // Saveable, so an open dialog survives activity recreation; null means no dialog.
    var pickedUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    val pickVisualMedia = ActivityResultContracts.PickVisualMedia()
    // A null Uri means the user left the picker without choosing, which is reported as a cancel.
    val pickerLauncher = rememberLauncherForActivityResult(pickVisualMedia) { uri ->
        if (uri != null) {
            pickedUri = uri
        } else {
            currentOnResult.value(CropResult.Cancelled)
        }
    }

    // Deletes crops older than STALE_CROP_AGE, at most once per process.
    LaunchedEffect(processor) {
        // compareAndSet lets only the first caller in the process start the sweep, across all
        // launcher instances. The flag flips before the sweep runs, so a sweep that fails is not
        // retried.
        if (hasSweptStaleCrops.compareAndSet(false, true)) {
            processor.clearStaleCrops(STALE_CROP_AGE.inWholeMilliseconds)
        }
    }

    // The dialog exists only while a Uri is held. Clearing it before forwarding means success,
    // failure and cancel all remove the dialog.
    pickedUri?.let { uri ->
        ImageCropDialog(
            source = uri,
            processor = processor,
            onResult = { result ->
                pickedUri = null
                currentOnResult.value(result)
            },
        )
    }

    // Keyed on pickerLauncher, so recompositions return the same ImageCropLauncher instance.
    return remember(pickerLauncher) {
        ImageCropLauncher {
            pickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
            )
        }
    }
}

@Composable
private fun ImageCropDialog(
    source: Uri,
    processor: ImageCropProcessor,
    onResult: (CropResult) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Keyed on source, so a new Uri starts over with no preview (spinner shown).
    val previewState = remember(source) { mutableStateOf<PreviewImage?>(null) }

    // Blocks a second confirm and ignores dismiss requests while a crop is running. It is never
    // reset, because every crop outcome closes the dialog.
    val isCropping = remember(source) { mutableStateOf(false) }

    // Loads a downsampled preview for display; the crop itself reads the full source. A failed
    // decode is reported as a failure.
    LaunchedEffect(source) {
        // loadPreview turns IOException and SecurityException into CropProcessingException. Other
        // exceptions are not caught here.
        try {
            previewState.value = processor.loadPreview(source, PREVIEW_MAX_PX)
        } catch (exception: CropProcessingException) {
            onResult(CropResult.Failure(exception))
        }
    }

    // Both properties turned off let the content cover the whole screen. The content then adds its
    // own system-bar padding.
    Dialog(
        onDismissRequest = { if (!isCropping.value) onResult(CropResult.Cancelled) },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        val preview = previewState.value
        // Until the preview decodes, only a spinner is shown and the cropper is not built, because
        // it needs the source size.
        if (preview == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                RJCircularIndicator(color = Color.White)
            }
            return@Dialog
        }

        // Keyed on the source so a new image resets zoom/pan rather than carrying the previous
        // crop's transform onto the new image.
        val state = rememberImageCropperState(source, preview.sourceSize)
        ImageCropDialogContent(
            state = state,
            bitmap = preview.bitmap,
            isCropping = isCropping.value,
            onCancel = { onResult(CropResult.Cancelled) },
            onConfirm = {
                if (!isCropping.value) {
                    // Set synchronously before launching, so a second tap in the same frame sees
                    // it and the buttons disable at once.
                    isCropping.value = true
                    scope.launch {
                        try {
                            // The region is in source pixels. For example, a 4000x1000 region
                            // gives scale 2048/4000 = 0.512, so the JPEG is about 2048x512.
                            // Smaller regions are never upscaled.
                            val croppedUri = processor.crop(source, state.currentSourceRegion())
                            onResult(CropResult.Success(croppedUri))
                        } catch (exception: CropProcessingException) {
                            onResult(CropResult.Failure(exception))
                        }
                    }
                }
            },
        )
    }
}

// Makes the stale-crop sweep run at most once per process.
private val hasSweptStaleCrops = AtomicBoolean(false)

// Cropped files older than this are deleted on the first cropper use in a process.
private val STALE_CROP_AGE = 1.days

@Composable
private fun ImageCropDialogContent(
    state: ImageCropperState,
    bitmap: ImageBitmap,
    isCropping: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The system-bar padding is needed because the dialog window does not fit system windows.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // Top bar: Cancel at the start, title filling the middle through weight, Confirm at the
        // end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Disabled during a crop, in line with the dismiss guard, so a running crop cannot be
            // cancelled.
            RJTextButton(
                label = stringResource(R.string.core_image_cropper_cancel),
                onClick = onCancel,
                enabled = !isCropping,
            )
            RJText(
                text = stringResource(R.string.core_image_cropper_title),
                modifier = Modifier.weight(1f),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = RJAppTheme.typography.titleMedium,
            )
            // Also disabled during a crop; onConfirm checks the flag again as well.
            RJTextButton(
                label = stringResource(R.string.core_image_cropper_confirm),
                onClick = onConfirm,
                enabled = !isCropping,
            )
        }

        // Takes all height left below the top bar, and centres the cropper with the optional
        // progress overlay.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            ImageCropper(
                state = state,
                image = bitmap,
            )

            if (isCropping) {
                // Shows an indicator over the image while the crop runs.
                RJCircularIndicator(color = Color.White)
            }
        }
    }
}

/**
 * Renders the idle state with an empty Uri and a blank 800x800 bitmap.
 */
@Preview
@Composable
private fun ImageCropDialogContentPreview() {
    RJPreviewAppTheme {
        ImageCropDialogContent(
            state = rememberImageCropperState(Uri.EMPTY, IntSize(800, 800)),
            bitmap = ImageBitmap(width = 800, height = 800),
            isCropping = false,
            onCancel = {},
            onConfirm = {},
        )
    }
}

/**
 * Same content with isCropping set, showing disabled buttons and the overlay indicator.
 */
@Preview
@Composable
private fun ImageCropDialogContentCroppingPreview() {
    RJPreviewAppTheme {
        ImageCropDialogContent(
            state = rememberImageCropperState(Uri.EMPTY, IntSize(800, 800)),
            bitmap = ImageBitmap(width = 800, height = 800),
            isCropping = true,
            onCancel = {},
            onConfirm = {},
        )
    }
}
