package com.bribevan.androidradio.memories.ui.view

import android.widget.Toast
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel
import kotlinx.coroutines.isActive

private const val ONE_SECOND_MS = 1000L

/**
 * Stateful entry point for the slide show: binds the player to the ViewModel, owns the per-slide
 * timing loop, the single [MemoriesAudioPlayer] (created on [LifecycleStartEffect] START, released
 * on STOP or dispose), and the error snackbar; collects [MemoriesViewModel.event]
 * (one-shot close / share) on the lifecycle. UI chrome lives in [MemoriesScreen].
 */
@Composable
fun MemoriesRoute(
  viewModel: MemoriesViewModel,
  onExit: () -> Unit,
  onShare: (MemoriesViewModel.Event.LaunchShareModel) -> Unit,
) {
  val context = LocalContext.current
  val lifecycleOwner = LocalLifecycleOwner.current
  val uiState by viewModel.state.collectAsStateWithLifecycle()
  // Read through delegates so the long-lived effects below always call the latest callbacks
  // without being restarted when the caller passes new lambdas.
  val currentOnExit by rememberUpdatedState(onExit)
  val currentOnShare by rememberUpdatedState(onShare)
  val snackbarHostState = remember { SnackbarHostState() }
  // Elapsed time on the current slide. It is passed down as a provider lambda so the screen reads
  // the per-frame value lazily.
  val elapsedMs = remember { mutableLongStateOf(0L) }
  // Remembered once so the screen gets a stable lambda; this composable never reads the value
  // while composing, so per-frame writes do not recompose it.
  val elapsedMsProvider = remember { { elapsedMs.longValue } }
  // The current audio player, null while stopped. [playKey] is bumped on each start so the slide
  // effect below restarts with the new instance.
  val audio = remember { mutableStateOf<MemoriesAudioPlayer?>(null) }
  val playKey = remember { mutableIntStateOf(0) }
  // Set when a handoff begins (Next on the last slide, or Share). Once true the slide-show loop below
  // no longer runs until the next START resets this flag.
  val handedOver = remember { mutableStateOf(false) }

  // Create the player on START, reset the slide-show state and re-key; release it on STOP or dispose.
  LifecycleStartEffect(Unit) {
    val player = MemoriesAudioPlayer(context) {
      // Playback error: show a toast and leave the slide show.
      Toast.makeText(context, R.string.generic_err_snackbar, Toast.LENGTH_LONG).show()
      currentOnExit()
    }
    audio.value = player
    handedOver.value = false
    elapsedMs.longValue = 0L
    // Bumping the key forces the slide effect to restart after every START, even when the slide
    // state is unchanged.
    playKey.intValue++
    onStopOrDispose {
      // Clear [audio] before releasing so no effect sees a released player.
      audio.value = null
      player.release()
    }
  }

  // Collect one-shot ViewModel events while the lifecycle is at least STARTED.
  LaunchedEffect(viewModel) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
      viewModel.event.collect { event ->
        when (event) {
          MemoriesViewModel.Event.ExitSlideShow -> currentOnExit()
          is MemoriesViewModel.Event.LaunchShareModel -> {
            // Set before pausing so the slide-show effect leaves composition and is cancelled
            // instead of advancing while the share flow is open.
            handedOver.value = true
            audio.value?.pause()
            currentOnShare(event)
          }
        }
      }
    }
  }

  val success = uiState as? MemoriesViewModel.State.Success
  val slideState = success?.slideState
  val lastIndex = success?.slideShow?.let { it.slides.lastIndex }
  // False whenever the state is not Success, so Next never takes the handoff branch without a
  // loaded show.
  val isLastSlide = lastIndex != null && success?.slideState?.window == lastIndex
  val player = audio.value

  // Plays the current slide's audio and advances the progress until the slide's duration is reached;
  // restarts when the player, the slide or [playKey] changes.
  if (slideState != null && player != null && !handedOver.value) {
    // Any change of player, slide or key cancels the running loop and replays from zero.
    LaunchedEffect(player, slideState, playKey.intValue) {
      val slide = slideState.slide
      val slideDurationMs = slide.durationMs()
      elapsedMs.longValue = 0L
      // The seek value is in seconds; for example, 12 becomes 12000 ms.
      player.play(slide.audio, slide.seek * ONE_SECOND_MS)
      // Measure elapsed time against the first frame's timestamp.
      val startMs = withFrameMillis { it }
      while (isActive && elapsedMs.longValue < slideDurationMs) {
        val frameMs = withFrameMillis { it }
        // Capped so the bar never overshoots; for example, start 1000, frame 6200 and duration
        // 5000 give 5000.
        elapsedMs.longValue = (frameMs - startMs).coerceAtMost(slideDurationMs)
      }
      // Slide finished: pause, then advance.
      player.pause()
      // Keep the bar full on the last slide; otherwise reset it for the next slide.
      if (!isLastSlide) {
        elapsedMs.longValue = 0L
      }
      viewModel.goToNextSlide()
    }
  }

  // Error snackbar with a retry action (action performed -> retry the load; indefinite so the
  // user must act).
  val errorMessage = stringResource(R.string.generic_err_snackbar)
  val retryLabel = stringResource(R.string.retry)
  if (uiState is MemoriesViewModel.State.Error) {
    // Keyed on Unit, so the snackbar shows once each time the state enters Error, and again after
    // leaving Error and returning to it.
    LaunchedEffect(Unit) {
      val result = snackbarHostState.showSnackbar(
        message = errorMessage,
        actionLabel = retryLabel,
        duration = SnackbarDuration.Indefinite,
      )
      if (result == SnackbarResult.ActionPerformed) viewModel.loadMemories()
    }
  }

  // Close exits, Share goes to the ViewModel, Previous/Next reset the bar and change the slide;
  // Next on the last slide fills the bar and stops the slide-show loop.
  val onAction = remember(viewModel, isLastSlide, slideState) {
    { action: MemoriesAction ->
      when (action) {
        MemoriesAction.Close -> currentOnExit()
        MemoriesAction.Share -> viewModel.shareClicked()
        MemoriesAction.Previous -> {
          elapsedMs.longValue = 0L
          viewModel.goToPrevSlide()
        }
        MemoriesAction.Next -> {
          if (isLastSlide) {
            handedOver.value = true
            // Fills the bar to the slide's full duration, or to 0 when there is no slide.
            val nextDurationMs = slideState?.slide?.durationMs() ?: 0L
            elapsedMs.longValue = nextDurationMs
          } else {
            elapsedMs.longValue = 0L
          }
          viewModel.goToNextSlide()
        }
      }
    }
  }

  MemoriesScreen(
    state = uiState,
    elapsedMs = elapsedMsProvider,
    runId = playKey.intValue,
    snackbarHostState = snackbarHostState,
    onAction = onAction,
  )
}
