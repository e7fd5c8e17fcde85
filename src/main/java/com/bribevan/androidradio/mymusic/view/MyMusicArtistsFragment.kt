package com.bribevan.androidradio.mymusic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItemMoreOptionsSheetFragment
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.mymusic.viewmodel.MyMusicArtistsViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyMusicArtistsFragment : Fragment() {
    private val viewModel: MyMusicArtistsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            // Tied to viewLifecycleOwner rather than the fragment, since the fragment can outlive
            // its view while on the back stack.
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        val state by viewModel.state.collectAsStateWithLifecycle()
                        val focusManager = LocalFocusManager.current
                        // Remembered so the same FocusRequester survives recomposition. The screen
                        // attaches it to the search field, and onSearchFocused requests focus
                        // through it.
                        val searchFocusRequester = remember { FocusRequester() }
                        // Search focus is tracked both in the view model's state and in Compose
                        // focus. Each search callback updates both so they stay in step.
                        MyMusicArtistsScreen(
                            loading = state.loading,
                            searchTerm = state.searchTerm,
                            searchFocusRequester = searchFocusRequester,
                            isSearchFocused = state.isSearchFocused,
                            artists = state.artists,
                            viewMode = state.viewMode,
                            onToggleViewMode = viewModel::toggleViewMode,
                            onArtistClicked = ::navigateToArtistPage,
                            onArtistMoreOptionsClicked = ::showArtistOptions,
                            onFindNewArtistsClicked = ::navigateToRecommendedArtists,
                            onSearchTermChanged = viewModel::onQueryChanged,
                            onSearchFocused = {
                                searchFocusRequester.requestFocus()
                                viewModel.onFocusSearch()
                            },
                            onCancelSearch = {
                                focusManager.clearFocus()
                                viewModel.onCancelSearch()
                            },
                            onBackClicked = {
                                parentFragmentManager.popBackStack()
                            }
                        )
                    }
                }
            }
        }
    }

    private fun navigateToRecommendedArtists() {
        // Shown on the child manager, so the sheet belongs to this fragment.
        RecommendedArtistsFragment.show(childFragmentManager)
    }

    /**
     * requireActivity throws if the fragment is detached, and the cast fails unless it is hosted
     * by MainLauncherActivity.
     */
    private fun navigateToArtistPage(artistName: String) {
        val artistPageFragment = ArtistPageFragment.newInstance(
            artistName = artistName,
            isMyMusic = true
        )
        (requireActivity() as MainLauncherActivity).addFragmentToBackStack(artistPageFragment)
    }

    private fun showArtistOptions(artist: ArtistRowItem) {
        // The route is the "__ARTIST_NAME__/" prefix joined to the artist name, with the name also
        // passed as title and id. The sheet gets a GlobalMediaItem of type Artist, with the
        // localized "artist" string as its subtitle.
        val artistItem = GlobalMediaItem(
            artist.name,
            getString(R.string.artist),
            artist.name,
            null,
            null,
            artist.thumbnail,
            "__ARTIST_NAME__/" + artist.name,
            null,
            null,
            null,
            MediaItemType.Artist,
            false,
            false,
            null,
        )
        GlobalMediaItemMoreOptionsSheetFragment.showItem(artistItem, parentFragmentManager)
    }

    companion object {
        const val TAG = "MyMusicArtistsFragment"
        fun newInstance(): MyMusicArtistsFragment {
            return MyMusicArtistsFragment()
        }
    }

}
