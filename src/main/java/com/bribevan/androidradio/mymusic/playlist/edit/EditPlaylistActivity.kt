/*
 * Hosts the playlist editing screen. It reads a media id from saved state or the launching intent,
 * hands it to the Koin view model through creation extras, and derives the playlist id for the
 * composable route. Cropped photo results become view model intents, and both save success and
 * back close the activity.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.imagecropper.CropResult
import com.bribevan.core.imagecropper.rememberImageCropLauncher
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditPlaylistActivity : AppCompatActivity() {
    private lateinit var mediaId: String
    /**
     * Lazy so that mediaId is read only after onCreate assigns it; reading it earlier throws
     * because mediaId is lateinit.
     */
    private val playlistId by lazy { getItemIdFromMediaId(mediaId) }
    /**
     * The extras producer runs when viewModel is first accessed, which happens inside setContent
     * after mediaId is set. If the bundle conversion returns null, the default extras are used
     * instead.
     */
    private val viewModel: EditPlaylistViewModel by viewModel(
        extrasProducer = {
            Bundle().apply {
                putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId)
            }.toCreationExtras(this) ?: defaultViewModelCreationExtras
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins; the launching intent is the fallback
        mediaId = requireNotNull(savedInstanceState.mediaIdArg ?: intent?.extras.mediaIdArg) {
            "missing key com.bribevan.androidradio.ATTR_MEDIA_ID"
        }
        setContent {
            RJAppTheme {
                val mayChangePhotoLauncher = rememberImageCropLauncher(
                    onResult = ::onCropResult
                )
                EditPlaylistRoute(
                    viewModel = viewModel,
                    playlistId = playlistId,
                    onChangePhotoSelected = mayChangePhotoLauncher::launch,
                    onSaveSuccess = ::finish,
                    onBackPressed = ::finish,
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads first, so a recreated activity restores the id.
        outState.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId)
    }

    /**
     * A success forwards the cropped uri, a failure reports ThumbnailCropFailed, and a cancel
     * leaves the state untouched.
     */
    private fun onCropResult(
        cropResult: CropResult
    ) = when (cropResult) {
        is CropResult.Success -> {
            viewModel.onIntent(
                intent = EditPlaylistIntent.ThumbnailChanged(
                    thumbnailUri = cropResult.uri
                )
            )
        }

        CropResult.Cancelled -> Unit // Do nothing
        is CropResult.Failure -> {
            viewModel.onIntent(EditPlaylistIntent.ThumbnailCropFailed)
        }
    }

    private val Bundle?.mediaIdArg: String?
        get() = this?.getString("com.bribevan.androidradio.ATTR_MEDIA_ID")

    companion object {
        // Stores the id under the key that onCreate requires, since onCreate throws if that key is
        // missing.
        fun getIntent(context: Context, mediaId: String): Intent {
            return Intent(context, EditPlaylistActivity::class.java).apply {
                putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId)
            }
        }
    }
}
