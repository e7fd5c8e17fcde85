/*
 * Hosts the share-lyrics screen in Compose under the app theme, handing it the Koin-provided view
 * model. When the screen reports a share, the reported info and the dialog text are packed into a
 * ShareImageSticker and shown in a ShareImageDialogFragment. Back navigation finishes the
 * activity. Callers start it through the companion's launch function, which passes no extras.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import com.bribevan.androidradio.common.view.ShareImageDialogFragment
import com.bribevan.androidradio.common.view.ShareImageSticker
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareLyricsActivity : AppCompatActivity() {
    /**
     * Koin resolves the view model lazily and scopes it to this activity, so it outlives
     * configuration changes while the composable reads it.
     */
    private val viewModel: ShareLyricsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RJAppTheme {
                // Colors, artwork, title and subtitle come from the reported info, but the snippet
                // is the screen's dialog text. The dialog is shown with a fixed fragment tag. The
                // navigation-bar inset padding keeps content clear of the system bar.
                ShareLyricsScreen(
                    viewModel = viewModel,
                    onShareClick = { stickerInfo, dialogText ->
                        ShareImageDialogFragment.newInstance(
                            sticker = ShareImageSticker(
                                topColor = stickerInfo.topColor,
                                bottomColor = stickerInfo.bottomColor,
                                artworkUri = stickerInfo.artwork,
                                title = stickerInfo.title,
                                subtitle = stickerInfo.subtitle,
                                lyricsSnippet = dialogText
                            )
                        ).show(
                            supportFragmentManager,
                            "ShareImageBottomSheetDialogFragment"
                        )
                    },
                    onBackPressed = this@ShareLyricsActivity::finish,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(WindowInsets.navigationBars.asPaddingValues())
                )
            }
        }
    }

    companion object {
        fun launchShareLyricsActivity(
            context: Context
        ) {
            val activityIntent = Intent(context, ShareLyricsActivity::class.java)
            // bundleOf() with no pairs yields an empty Bundle, so the intent carries no extras.
            activityIntent.putExtras(
                bundleOf()
            )
            // No new-task flag is set, so the context given should be an Activity.
            context.startActivity(activityIntent)
        }
    }
}
