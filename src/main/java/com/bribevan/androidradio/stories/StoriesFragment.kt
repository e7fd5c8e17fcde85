/*
 * Hosts the stories screen, written in Compose, inside a fragment. createInstance stores the media
 * id in the arguments bundle. The Koin view model gets that bundle as creation extras, so a
 * fragment built with the bare constructor has no arguments and requireArguments throws when the
 * view model is first created. The composable route gets the screen view model and two callbacks:
 * going back pops the parent fragment back stack, and picking a story is passed to the
 * activity-scoped MainViewModel.
 */
package com.bribevan.androidradio.stories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.MainViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoriesFragment : Fragment() {

    companion object {
        const val TAG = "StoriesFragment"

        /**
         * The media id under this key is the fragment's only input, and it reaches the view model
         * through the extras producer below.
         */
        fun createInstance(mediaId: String) = StoriesFragment().apply {
            arguments = Bundle().apply {
                putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId)
            }
        }
    }

    // The fragment arguments are handed to the view model as creation extras.
    private val viewModel: StoriesViewModel by viewModel(
        extrasProducer = { requireArguments().toCreationExtras(this)!! }
    )
    /**
     * Scoped to the host activity, so a story selection reaches state that lives longer than this
     * fragment.
     */
    private val mainActivityViewModel: MainViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        setLifecycleAwareContent(viewLifecycleOwner) {
            RJAppTheme {
                Surface(
                    color = RJAppTheme.colorScheme.background,
                    contentColor = RJAppTheme.colorScheme.onBackground,
                ) {
                    // Keying remember on the fragment keeps the same lambda across recompositions,
                    // so StoriesScreenRoute gets a stable callback.
                    val onBack: () -> Unit =
                        remember(this@StoriesFragment) { { parentFragmentManager.popBackStack() } }
                    // The full list goes along with the tapped index, so the activity view model
                    // can act on the whole sequence starting at that story.
                    val onStoryClick = remember(this@StoriesFragment) {
                        { stories: List<Story>, index: Int ->
                            mainActivityViewModel.userSelectedStory(
                                stories,
                                index
                            )
                        }
                    }
                    StoriesScreenRoute(
                        viewModel = viewModel,
                        onUpClicked = onBack,
                        onStorySelected = onStoryClick,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}
