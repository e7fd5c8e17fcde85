/*
 * Renders the now-playing screen from the view model's state and turns its one-off events into
 * navigation or short toasts. NowPlayingScreenRoot binds a player, collects state while the
 * lifecycle allows, and hides the system bars. In picture-in-picture mode it shows only the video
 * player. Otherwise it listens for the skip-limit flag and the UI event flow, shows any pending
 * dialog, and picks one layout per state variant. ConsumeNowPlayingSideEffects maps each side
 * effect to an optional NavCommand and navigates only when a command was produced.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.feat.nowplaying.navigation.NowPlayingBottomSheetDestination
import com.bribevan.androidradio.feat.nowplaying.navigation.NowPlayingToDestination
import com.bribevan.androidradio.feat.nowplaying.ui.components.ConsumeNowPlayingDialog
import com.bribevan.androidradio.feat.nowplaying.ui.components.ImmersiveSystemBars
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.FullScreenPlayer
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.PipVideoPlayer
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.rememberBoundPlayer
import com.bribevan.androidradio.feat.nowplaying.viewmodel.NowPlayingViewModel
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.core.navigation.NavCommand
import com.bribevan.core.navigation.Navigator
import com.bribevan.core.navigation.ext.destination.sheet
import com.bribevan.core.navigation.ext.destination.to
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import kotlinx.coroutines.flow.Flow

@Composable
fun NowPlayingScreenRoot(modifier: Modifier, viewModel: NowPlayingViewModel, navigator: Navigator, isInPipMode: Boolean) {
    val context = LocalContext.current
    // The one player instance is handed to whichever layout is shown below, including the
    // picture-in-picture player.
    val player = rememberBoundPlayer(context)
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates are not applied to a hidden screen.
    val state by viewModel.state.collectAsStateWithLifecycle()

    ImmersiveSystemBars(hidden = true)

    // While in picture-in-picture mode neither flow has a collector here, so the paywall,
    // navigation and toasts are never launched from the small window.
    if (!isInPipMode) {
        ConsumeSideEffects(
            flow = viewModel.getSkipLimitReached(),
            consumeEvent = { reached -> if (reached) {
                // Emissions of false are ignored. For true, the paywall navigation is issued first
                // and only then is the view model told the event was handled.
                navigator.navigate(
                    NowPlayingToDestination.Paywall(PaywallSource.SkipLimitReached).to(),
                )
                viewModel.consumedSkipLimitReached()
            } },
        )
        ConsumeNowPlayingSideEffects(effects = viewModel.uiEvents, navigator = navigator)
    }

    // In picture-in-picture mode only the video surface is drawn, with no dialogs and no layout
    // chosen by state.
    if (isInPipMode) {
        PipVideoPlayer(
            modifier = modifier,
            player = player,
        )
    } else {
        // Show dialogs that belong to the NowPlaying screen.
        ConsumeNowPlayingDialog(dialogState = state.dialogState)

        // state is a delegated property, which Kotlin cannot smart cast, so the value is bound to
        // s to reach each variant's fields. Expanded takes its close and minimize callbacks from
        // the state itself, while the other variants pop the back stack. NotPlaying gets no player
        // or uri.
        when (val s = state) {
            is NowPlayingState.NowPlayingWithQueue -> NowPlayingWithQueue(
                modifier = modifier,
                state = s,
                player = player,
                onClosePlayer = { navigator.navigate(NavCommand.Pop()) },
                onTogglePlaybackMode = viewModel::onTogglePlaybackMode,
            )

            is NowPlayingState.Expanded -> FullScreenPlayer(
                modifier = modifier,
                controls = s.controls,
                player = player,
                seekEnabled = s.canSeekTrack,
                onClose = s.onClose,
                onMinimize = s.onMinimize,
            )

            is NowPlayingState.AudioAd -> NowPlayingAudioAd(
                modifier = modifier,
                audioAdCTA = s.audioAdCTA,
                audioAdInfo = s.audioAdInfo,
                controls = s.controls,
                backgroundGradient = s.backgroundGradient,
                player = player,
                onClosePlayer = { navigator.navigate(NavCommand.Pop()) },
            )

            is NowPlayingState.NotPlaying -> NowPlayingNoQueue(
                modifier = modifier,
                onClosePlayer = { navigator.navigate(NavCommand.Pop()) },
                player = null,
                uri = null,
                controls = s.controls,
                backgroundGradient = s.backgroundGradient,
            )
        }
    }
}

/**
 * Each branch of the when yields either a NavCommand or null, and the single navigate call at the
 * end sends non-null commands only.
 */
@Composable
private fun ConsumeNowPlayingSideEffects(
    effects: Flow<NowPlayingSideEffect>,
    navigator: Navigator,
) {
    // context is used to build the toasts, and resources formats the pin-limit message, which
    // needs an argument.
    val context = LocalContext.current
    val resources = LocalResources.current
    ConsumeSideEffects(
        flow = effects,
        consumeEvent = { event ->
            val command: NavCommand<*>? = when (event) {
                // ClosePlayer pops the back stack, the same action the layouts' close buttons
                // take.
                NowPlayingSideEffect.ClosePlayer -> NavCommand.Pop()

                is NowPlayingSideEffect.LaunchAddPlaylist ->
                    NowPlayingToDestination.AddToPlaylist(mediaId = event.mediaId).to()

                is NowPlayingSideEffect.LaunchWeb ->
                    NowPlayingToDestination.Web(url = event.link).to()

                NowPlayingSideEffect.LaunchSettings -> NowPlayingToDestination.Settings.to()

                is NowPlayingSideEffect.LaunchLyricsSheet ->
                    NowPlayingBottomSheetDestination.Lyrics(title = event.title, subtitle = event.subtitle).sheet()

                // Destinations built with sheet() open as bottom sheets (lyrics, more options,
                // queue, track list), while those built with to() navigate to a full destination.
                NowPlayingSideEffect.LaunchMoreNowPlayingOptions ->
                    NowPlayingBottomSheetDestination.MoreOptions.sheet()

                NowPlayingSideEffect.LaunchQueueSheet ->
                    NowPlayingBottomSheetDestination.Queue.sheet()

                is NowPlayingSideEffect.LaunchPaywall -> NowPlayingToDestination.Paywall(source = event.source).to()
                is NowPlayingSideEffect.ShowPremiumContentSheet ->
                    NowPlayingToDestination.PremiumContent(
                        artworkUrl = event.artworkUrl,
                        title = event.title,
                        subtitle = event.subtitle,
                    ).to()
                is NowPlayingSideEffect.LaunchTrackList ->
                    NowPlayingBottomSheetDestination.TrackList(
                        mediaId = event.mediaId,
                        title = event.title,
                        subtitle = event.subtitle,
                        desc = event.desc,
                        trackList = event.trackList,
                        trackListSynced = event.trackListSynced,
                    ).sheet()
                is NowPlayingSideEffect.LaunchEvent -> NowPlayingToDestination.Event(link = event.link).to()
                // Events that only inform the user show a toast and yield null, so nothing is
                // navigated.
                NowPlayingSideEffect.FailedToSwitchMedia -> {
                    Toast.makeText(
                        context,
                        R.string.generic_err_snackbar,
                        Toast.LENGTH_SHORT,
                    ).show()
                    null
                }
                // This is the one toast branch that confirms success rather than reporting an
                // error.
                NowPlayingSideEffect.HiddenFromSuggested -> {
                    Toast.makeText(
                        context,
                        R.string.hidden_from_suggested,
                        Toast.LENGTH_SHORT,
                    ).show()
                    null
                }
                // This uses the same generic error text as a failed media switch.
                NowPlayingSideEffect.SuggestedHiddenChangeFailed -> {
                    Toast.makeText(
                        context,
                        R.string.generic_err_snackbar,
                        Toast.LENGTH_SHORT,
                    ).show()
                    null
                }
                is NowPlayingSideEffect.PinError -> {
                    // Binding the pin event lets the PinLimitReached branch read maxPin after the
                    // smart cast.
                    when (val pinEvent = event.event) {
                        PinUiEvent.Common.PinFailed -> {
                            Toast.makeText(
                                context,
                                R.string.error_message_pin_item_failed,
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                        PinUiEvent.Common.UnpinFailed -> {
                            Toast.makeText(
                                context,
                                R.string.error_message_unpin_item_failed,
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                        is PinUiEvent.Common.PinLimitReached -> {
                            // maxPin fills the string's format argument, so a maxPin of 10 inserts
                            // 10 into the limit message.
                            Toast.makeText(
                                context,
                                resources.getString(
                                    R.string.error_message_pin_limit_reached,
                                    pinEvent.maxPin,
                                ),
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                    // Whichever pin error was shown, no navigation follows.
                    null
                }
            }
            command?.let(navigator::navigate)
        },
    )
}
