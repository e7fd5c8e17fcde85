/*
 * Shows a vertical reel player: the activity reads a list of reels and a start index from its
 * launch intent, passes both to a Koin-built view model, and renders the player in Compose. The
 * route calls back with effects, and the activity turns them into a share dialog, a
 * premium-content sheet, or a finish with a result. Launch it through getIntent, because the lazy
 * properties read the same extra keys that getIntent writes.
 */
package com.bribevan.androidradio.reel.player

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.reel.PlayableReel
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import com.bribevan.core.utils.android.activity.requireIntentInt
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReelsPlayerActivity : AppCompatActivity() {

    /**
     * Resolved lazily, on the first access by the view model factory. A missing extra throws, so a
     * launch that did not go through getIntent fails when the view model is created.
     */
    private val reels: List<PlayableReel> by lazy {
        (intent?.run {
            // API 33 and later use the class-typed overload; older versions fall back to the
            // deprecated generic one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getParcelableArrayListExtra(REELS_PARAM, PlayableReel::class.java)
            else
                @Suppress("DEPRECATION") getParcelableArrayListExtra<PlayableReel>(REELS_PARAM)
        } ?: throw IllegalStateException("Intent extra missing for key: $REELS_PARAM."))
    }

    private val startIndex: Int by requireIntentInt(START_INDEX_PARAM)

    /**
     * Koin receives reels and startIndex as constructor parameters, so both extras are read the
     * first time the view model is touched inside setContent.
     */
    private val viewModel: ReelsPlayerViewModel by viewModel { parametersOf(reels, startIndex) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithLightIcons()
        super.onCreate(savedInstanceState)

        setContent {
            RJAppTheme {
                // onOpenAbout sets result code 100 with the about item under the media-item key,
                // then finishes so the caller can open it.
                ReelsPlayerRoute(
                    viewModel = viewModel,
                    onExit = ::finish,
                    onShareReel = { effect ->
                        ReelShareDialogFragment
                            .newInstance(effect.shareLink, effect.tracking)
                            .show(supportFragmentManager, "ReelShareDialogFragment")
                    },
                    onOpenAbout = { effect ->
                        setResult(
                            100,
                            Intent().putExtra("com.bribevan.androidradio.ATTR_MEDIA_ITEM", effect.about)
                        )
                        finish()
                    },
                    onShowPremiumContentSheet = { effect ->
                        PremiumContentSheetFragment.show(
                            supportFragmentManager,
                            title = effect.title,
                            subtitle = effect.subtitle,
                            artworkUrl = effect.artworkUrl,
                        )
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    /**
     * Every exit path, whether onExit or the about action, goes through here and so gets the
     * slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom)
    }

    companion object {
        private const val REELS_PARAM = "REELS_PARAM"
        private const val START_INDEX_PARAM = "START_INDEX_PARAM"

        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
         * ArrayList.
         */
        fun getIntent(context: Context, reels: List<PlayableReel>, startIndex: Int): Intent =
            Intent(context, ReelsPlayerActivity::class.java)
                .putParcelableArrayListExtra(REELS_PARAM, ArrayList(reels))
                .putExtra(START_INDEX_PARAM, startIndex)
    }
}
