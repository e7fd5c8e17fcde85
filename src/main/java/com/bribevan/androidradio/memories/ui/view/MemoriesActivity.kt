/*
 * Hosts the memories screen: it reads a required memory ID from its launch intent and hands it to
 * the view model resolved through Koin. The activity starts loading before it sets the Compose
 * content. The route receives two callbacks, one that finishes the activity and one that opens the
 * share screen. Callers should build the launch intent with getIntent so that the ID extra is
 * present.
 */
package com.bribevan.androidradio.memories.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
class MemoriesActivity : AppCompatActivity() {

    // Resolved through Koin with the memory ID from the intent as its parameter.
    private val viewModel: MemoriesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Throws on the first access to viewModel when the intent has no ID string, which happens
        // in onCreate.
        val params: Array<Any> = arrayOf(
            intent.extras?.getString(ID_KEY) ?: throw IllegalStateException("ID is required")
        )
        resolveViewModel(
            MemoriesViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = getKoinScope(),
            parameters = { parametersOf(*params) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access here runs the lazy resolution above. After a configuration change the
        // store keeps the same view model, so loadMemories runs on it again.
        viewModel.loadMemories()
        setContent {
            RJAppTheme {
                MemoriesRoute(
                    viewModel = viewModel,
                    onExit = ::finish,
                    onShare = ::openShare
                )
            }
        }
    }

    /**
     * Copies every share field from the event into the share screen's intent.
     */
    private fun openShare(event: MemoriesViewModel.Event.LaunchShareModel) {
        startActivity(
            ShareMemoriesActivity.getIntent(
                context = this,
                shareImg = event.shareImg,
                shareImageBgColor = event.shareImageBgColor,
                shareImageButtonColor = event.shareImageButtonColor,
                shareImageButtonBorderColor = event.shareImageButtonBorderColor,
                shareImageTitle = event.shareImageTitle
            )
        )
        // The share screen slides up from the bottom while this one stays in place; the override
        // is called right after startActivity so that it applies to that transition.
        overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.stay)
    }

    companion object {
        private const val TAG = "MemoriesActivity"

        private const val ID_KEY = "MemoriesActivity.ID"

        /**
         * Stores the ID under ID_KEY, which is the extra that the view model lookup reads.
         */
        fun getIntent(context: Context, id: String): Intent {
            val intent = Intent(context, MemoriesActivity::class.java)
            intent.putExtra(ID_KEY, id)
            return intent
        }
    }

}
