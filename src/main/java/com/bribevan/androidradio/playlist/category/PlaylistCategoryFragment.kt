/*
 * Hosts the playlist category screen in a ComposeView, themed and placed on a Surface, with its
 * view model resolved through Koin from the fragment arguments. Going up pops the parent fragment
 * manager's back stack. Selecting a playlist hands the media item to the hosting activity, which
 * must implement FragmentDataHelper, or the cast throws a ClassCastException.
 */
package com.bribevan.androidradio.playlist.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment must be created with arguments, because requireArguments() throws when none are set
 * and the view model is built from them.
 */
class PlaylistCategoryFragment : Fragment() {

	// The fragment arguments are handed to the view model as creation extras
	private val viewModel: PlaylistCategoryViewModel by viewModel(
		extrasProducer = { requireArguments().toCreationExtras(this)!! },
	)

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		val ctx = inflater.context
		return ComposeView(ctx).apply {
			// Content is tied to viewLifecycleOwner rather than the fragment itself, since the
			// view can be destroyed while the fragment lives on.
			setLifecycleAwareContent(lifecycleOwner = viewLifecycleOwner) {
				RJAppTheme {
					Surface(
						color = RJAppTheme.colorScheme.background,
						contentColor = RJAppTheme.colorScheme.onBackground,
					) {
						PlaylistCategoryScreenRoute(
							viewModel = viewModel,
							onUpClicked = { parentFragmentManager.popBackStack() },
							onPlaylistSelected = { mediaItem ->
								(requireActivity() as FragmentDataHelper).onMediaItemSelected(mediaItem)
							},
							modifier = Modifier.fillMaxSize(),
						)
					}
				}
			}
		}
	}
}
