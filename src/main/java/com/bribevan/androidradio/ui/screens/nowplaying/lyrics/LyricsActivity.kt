/*
 * Hosts the lyrics screen in its own activity. It gets a LyricsViewModel through Koin, sets
 * Compose content inside the app theme, and connects the screen's callbacks to activity actions.
 * Sharing opens ShareLyricsActivity. The paywall callback opens PaywallActivity and passes on
 * whatever value the screen supplies.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share.ShareLyricsActivity
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class LyricsActivity : AppCompatActivity() {

    /**
     * Koin's lazy delegate resolves this on first access, which happens inside setContent. It is
     * tied to the activity's ViewModel store, so it outlives configuration changes.
     */
    private val viewModel: LyricsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            RJAppTheme {
                // Closing just finishes this activity. Navigation-bar inset padding keeps
                // the bottom of the content clear of the system bar.
                LyricsScreen(
                    viewModel = viewModel,
                    onClosePlayer = ::finish,
                    onShareClick = {
                        ShareLyricsActivity.launchShareLyricsActivity(this)
                    },
                    navigateToPaywall = { PaywallActivity.launchPaywallActivity(this, it) },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(WindowInsets.navigationBars.asPaddingValues())
                )
            }
        }
    }
}
