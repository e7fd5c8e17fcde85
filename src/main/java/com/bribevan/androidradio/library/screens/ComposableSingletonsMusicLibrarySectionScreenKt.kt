/*
 * Defines three fixed composable lambdas that each render MusicLibrarySectionScreen with
 * hard-coded sample data: one with both lists empty and a get-started message, a two-card grid
 * with play and shuffle actions, and a one-card list with a search bar and a follow action. Each
 * lambda builds its actions bar, card states and optional search bar locally, then passes
 * everything positionally, so the argument order must match the screen's parameter order.
 */
package com.bribevan.androidradio.library.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.bribevan.androidradio.R
import com.bribevan.androidradio.library.components.MediaCardState
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.domain.model.MyMusicViewMode
import kotlinx.collections.immutable.persistentListOf

internal object ComposableSingletonsMusicLibrarySectionScreenKt {
  /**
   * Passes null in the actions-bar and search-bar positions and two empty lists, so the trailing
   * message string is the only content supplied.
   */
  internal val emptySongsSectionScreen: @Composable () -> Unit = @Composable {
    MusicLibrarySectionScreen(
      Modifier,
      "Songs",
      null,
      MyMusicViewMode.List,
      null,
      null,
      persistentListOf(),
      persistentListOf(),
      {},
      false,
      "Add Songs to My Music and get started!",
    )
  }

  internal val songsGridSectionScreen: @Composable () -> Unit = @Composable {
    val actionsBar =
      MediaActionsBarState(
        startActions =
          persistentListOf(
            MediaAction.Play({}),
            MediaAction.Shuffle({}),
          ),
        endActions = persistentListOf(),
      )
    // The two cards differ only in their ids, keys and text and in the first two flags, which are
    // true for the first card and false for the second.
    val mediaCardStates =
      persistentListOf(
        MediaCardState(
          1,
          "1",
          "Track title",
          "Track subtitle",
          null,
          null,
          true,
          true,
          false,
          false,
          null,
          false,
          null,
          {},
          {},
        ),
        MediaCardState(
          2,
          "2",
          "Another track",
          "Another artist",
          null,
          null,
          false,
          false,
          false,
          false,
          null,
          false,
          null,
          {},
          {},
        ),
      )

    // The "2 Songs" literal is not derived from mediaCardStates, so it has to be edited by hand if
    // the card list changes.
    MusicLibrarySectionScreen(
      Modifier,
      "Songs",
      "2 Songs",
      MyMusicViewMode.Grid,
      actionsBar,
      null,
      persistentListOf(),
      mediaCardStates,
      {},
      false,
      null,
    )
  }

  internal val searchableMyMusicSectionScreen: @Composable () -> Unit = @Composable {
    // remember keeps one FocusRequester across recompositions instead of creating a new one on
    // each pass.
    val focusRequester = remember { FocusRequester() }
    val actionsBar =
      MediaActionsBarState(
        startActions =
          persistentListOf(
            MediaAction.Play({}),
            MediaAction.Shuffle({}),
          ),
        endActions = persistentListOf(MediaAction.Follow(false, {})),
      )
    val mediaCardStates =
      persistentListOf(
        MediaCardState(
          1,
          "1",
          "Track title",
          "Track subtitle",
          null,
          null,
          false,
          true,
          false,
          false,
          null,
          false,
          null,
          {},
          {},
        ),
      )
    val searchBar =
      SearchBarState(
        "",
        R.string.search_hint,
        focusRequester,
        false,
        {},
        {},
        {},
      )

    // Unlike the other two lambdas, this one passes true in the tenth position, alongside the
    // search bar state.
    MusicLibrarySectionScreen(
      Modifier,
      "My Music",
      "1 Song",
      MyMusicViewMode.List,
      actionsBar,
      searchBar,
      persistentListOf(),
      mediaCardStates,
      {},
      true,
      null,
    )
  }
}
