/*
 * Shows a Compose screen for the badge passed in the launch intent. When the screen hands back
 * rendered artwork, the activity writes it to a PNG file and opens a bottom sheet of share
 * options. The sheet's choice comes back as a fragment result, and shareArtwork applies it to the
 * file held in pendingArtwork: save to pictures, share to an Instagram story, or open a share
 * chooser through a FileProvider URI. The artwork's path is kept in saved state, so a choice made
 * after recreation still finds the file. Start it with getIntent, because badge throws without its
 * extra.
 */
package com.bribevan.androidradio.profile.badges.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.core.content.FileProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.saveImageToPictures
import com.bribevan.androidradio.util.shareBackgroundAssetToInstagramStory
import com.bribevan.androidradio.util.toFile
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.context.openShareChooser
import java.io.File

class ShareBadgeActivity : AppCompatActivity() {
    /**
     * File from the last successful render. It stays null until artworkRendered writes one, and
     * shareArtwork does nothing while it is null.
     */
    private var pendingArtwork: File? = null

    /**
     * Resolved on first access from the screen content. It throws if the intent lacks the extra
     * that getIntent puts in.
     */
    private val badge by lazy {
        intent?.extras?.getParcelableCompat<ShareBadgeArgs>(BADGE_KEY)
            ?: throw IllegalStateException("missing intent extra with key: $BADGE_KEY")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity (after rotation) takes back the artwork that the open sheet's action will share.
        pendingArtwork = savedInstanceState?.getString(PENDING_ARTWORK_KEY)?.let(::File)

        // Registered with this activity as lifecycle owner on every creation, so a result arriving
        // after recreation still reaches shareArtwork. The request and result keys must match the
        // ones the dialog sends.
        supportFragmentManager.setFragmentResultListener(
            "ShareBadgeBottomSheetDialog.REQUEST_KEY",
            this,
        ) { _, bundle ->
            bundle.getParcelableCompat<ShareBadgeBottomSheetAction>("ShareBadgeBottomSheetDialog.RESULT_KEY")
                ?.let { action -> shareArtwork(action) }
        }

        setContent {
            RJAppTheme {
                ShareBadgeScreen(
                    badge = badge,
                    onShareClick = ::artworkRendered,
                    onBackPressed = ::finish,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(WindowInsets.navigationBars.asPaddingValues()),
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the path is stored, and onCreate rebuilds the File from it.
        pendingArtwork?.let { outState.putString(PENDING_ARTWORK_KEY, it.path) }
    }

    fun artworkRendered(artwork: ImageBitmap) {
        val file = artwork.asAndroidBitmap()
            .toFile(
                context = this,
                fileName = ARTWORK_FILE_NAME,
                format = Bitmap.CompressFormat.PNG,
            )
        // A null file is treated as a failed write: the user sees an error toast and no sheet
        // opens.
        if (file == null) {
            Toast.makeText(this, R.string.generic_err_snackbar, Toast.LENGTH_LONG).show()
            return
        }

        // Set before the sheet shows, because the sheet's result handler reads it.
        pendingArtwork = file
        ShareBadgeBottomSheetDialog.newInstance()
            .show(supportFragmentManager, "ShareBadgeBottomSheetDialog")
    }

    private fun shareArtwork(action: ShareBadgeBottomSheetAction) {
        val artwork = pendingArtwork ?: return
        // The authority string must match the app's declared FileProvider. The URI is used by the
        // Instagram and chooser branches, while saving uses the File directly.
        val artworkUri = FileProvider.getUriForFile(
            this,
            "com.bribevan.androidradio.fileprovider",
            artwork,
        )
        when (action) {
            ShareBadgeBottomSheetAction.SAVE_IMAGE -> {
                val result = if (saveImageToPictures(artwork, savedImageName(), "image/png")) {
                    R.string.image_saved
                } else {
                    R.string.unable_to_save_image
                }
                Toast.makeText(this, result, Toast.LENGTH_LONG).show()
            }

            ShareBadgeBottomSheetAction.INSTAGRAM_STORY -> {
                shareBackgroundAssetToInstagramStory(artworkUri, "image/png")
            }

            ShareBadgeBottomSheetAction.MORE -> {
                openShareChooser(
                    getString(R.string.share_badge),
                    artworkUri,
                )
            }
        }
    }

    private fun savedImageName(): String {
        // Null parts are dropped, the rest are joined by underscores, and spaces become
        // underscores. For example, artist "Daft Punk" with a null month gives
        // "badge_Daft_Punk.png".
        return listOfNotNull(
            SAVED_IMAGE_PREFIX,
            badge.artistName,
            badge.month,
        ).joinToString("_").replace(' ', '_') + SAVED_IMAGE_EXTENSION
    }

    companion object {
        private const val TAG = "ShareBadgeActivity"
        private const val BADGE_KEY = "ShareBadgeActivity.BADGE_KEY"
        private const val PENDING_ARTWORK_KEY = "ShareBadgeActivity.PENDING_ARTWORK_KEY"
        private const val ARTWORK_FILE_NAME = "badge.png"
        private const val SAVED_IMAGE_PREFIX = "badge"
        private const val SAVED_IMAGE_EXTENSION = ".png"

        /**
         * Builds the launch intent with the badge under BADGE_KEY, which the lazy badge property
         * requires.
         */
        fun getIntent(context: Context, badge: ShareBadgeArgs): Intent =
            Intent(context, ShareBadgeActivity::class.java)
                .putExtra(BADGE_KEY, badge)
    }
}
