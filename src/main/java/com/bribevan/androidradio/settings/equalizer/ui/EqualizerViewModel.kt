/*
 * Drives an equalizer screen by overlaying in-memory pending band edits on the observed settings,
 * so the UI shows the gains being edited before they are stored. Drags only update pending edits
 * and push live gains to playback. Drag end and stepping also write through the band-gain use case
 * and mark the edit as awaiting persistence, with a baseline snapshot. Each settings emission
 * reconciles pending edits and drops those that have settled. When the pending map becomes empty
 * again, the live preview is ended.
 */
package com.bribevan.androidradio.settings.equalizer.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.media.EqualizerPlaybackControls
import com.bribevan.domain.model.EqualizerPreset
import com.bribevan.domain.model.EqualizerSettings
import com.bribevan.domain.usecase.ObserveEqualizerSettings
import com.bribevan.domain.usecase.SetEqualizerBandGain
import com.bribevan.domain.usecase.SetEqualizerPreset
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class EqualizerViewModel(
  observeEqualizerSettings: ObserveEqualizerSettings,
  private val setEqualizerPreset: SetEqualizerPreset,
  private val setEqualizerBandGain: SetEqualizerBandGain,
  private val equalizerPlaybackControls: EqualizerPlaybackControls,
) : ViewModel() {
  /**
   * The baseline fields hold the stored gain and preset taken when the write was issued; reconcile
   * compares later emissions against them.
   */
  private data class PendingEdit(
    val gainDb: Double,
    val awaitingPersist: Boolean = false,
    val persistBaselineGainDb: Double? = null,
    val persistBaselinePreset: EqualizerPreset? = null,
  )

  private val equalizerSettings: StateFlow<EqualizerSettings> = observeEqualizerSettings()

  private val pendingEdits = MutableStateFlow<Map<Int, PendingEdit>>(emptyMap())
  /**
   * Only one drag is tracked at a time; end and cancel do nothing when it is null.
   */
  private var activeDragBand: Int? = null

  init {
    viewModelScope.launch {
      // The first value is dropped, and the filter passes only true, so the preview ends on each
      // change from non-empty to empty and never on the initial empty map.
      pendingEdits
        .map { it.isEmpty() }
        .distinctUntilChanged()
        .drop(1)
        .filter { it }
        .collect {
          equalizerPlaybackControls.endLiveEqualizerPreview()
        }
    }
  }

  val state: StateFlow<EqualizerScreenState> =
    combine(equalizerSettings, pendingEdits) { settings, pending ->
      val reconciled = reconcile(settings, pending)
      // Reconcile returns the same instance when nothing was dropped. compareAndSet skips the
      // write if another edit replaced the map meanwhile. The new map emits again, and combine
      // then finds nothing more to drop.
      if (reconciled !== pending) {
        pendingEdits.compareAndSet(pending, reconciled)
      }
      buildState(settings, reconciled)
    }.stateIn(
      viewModelScope,
      SharingStarted.Eagerly,
      buildState(equalizerSettings.value, pendingEdits.value),
    )

  fun onPresetSelected(preset: EqualizerPreset) {
    activeDragBand = null
    pendingEdits.value = emptyMap()
    setEqualizerPreset(preset)
  }

  fun onBandGainDragged(bandIndex: Int, gainDb: Double) {
    requireValidBand(bandIndex)
    activeDragBand = bandIndex
    pendingEdits.value =
      pendingEdits.value +
      (bandIndex to PendingEdit(gainDb = gainDb.clampAndRound()))
    pushLiveGains()
  }

  fun onBandGainDragEnded() {
    val dragBand = activeDragBand ?: return
    activeDragBand = null
    val edit = pendingEdits.value[dragBand] ?: return
    setEqualizerBandGain(dragBand, edit.gainDb)
    // Marking the edit keeps its gain shown until stored settings catch up, which avoids a flash
    // back to the old value.
    pendingEdits.value =
      pendingEdits.value +
      (
        dragBand to
          edit.copy(
            awaitingPersist = true,
            persistBaselineGainDb = equalizerSettings.value.gains[dragBand],
            persistBaselinePreset = equalizerSettings.value.preset,
          )
      )
  }

  fun onBandGainDragCancelled() {
    val dragBand = activeDragBand ?: return
    activeDragBand = null
    if (pendingEdits.value[dragBand] == null) return
    pendingEdits.value = pendingEdits.value - dragBand
    pushLiveGains()
  }

  fun onBandGainStepped(bandIndex: Int, deltaDb: Double) {
    requireValidBand(bandIndex)
    // Reads the optimistic gain, so repeated steps build on unsaved values. For example, a pending
    // 2.0 plus a 0.5 step gives 2.5.
    val current = state.value.gains[bandIndex]
    val gainDb = (current + deltaDb).clampAndRound()
    setEqualizerBandGain(bandIndex, gainDb)
    pendingEdits.value =
      pendingEdits.value +
      (
        bandIndex to
          PendingEdit(
            gainDb = gainDb,
            awaitingPersist = true,
            persistBaselineGainDb = equalizerSettings.value.gains[bandIndex],
            persistBaselinePreset = equalizerSettings.value.preset,
          )
      )
  }

  private fun pushLiveGains() {
    val settings = equalizerSettings.value
    val pending = pendingEdits.value
    // Playback stays enabled while any edit is pending, even if the stored settings are disabled.
    equalizerPlaybackControls.applyLiveEqualizerGains(
      pending.isNotEmpty() || settings.isEnabled,
      optimisticGains(settings, pending),
    )
  }

  // Drops edits awaiting persistence once the stored settings reflect them or have moved off their baseline.
  private fun reconcile(settings: EqualizerSettings, pending: Map<Int, PendingEdit>): Map<Int, PendingEdit> {
    if (pending.isEmpty()) return pending
    val next =
      pending.filter { (bandIndex, edit) ->
        val persisted = settings.gains[bandIndex]
        // For example, take an edit to 3.0 with a baseline of 0.0 under CUSTOM. It settles when a
        // CUSTOM emission carries 3.0, when the band holds anything other than 0.0, or when a
        // preset other than CUSTOM and the baseline preset arrives.
        val settled =
          edit.awaitingPersist &&
            (
              (settings.preset == EqualizerPreset.CUSTOM && persisted == edit.gainDb) ||
                persisted != edit.persistBaselineGainDb ||
                (settings.preset != EqualizerPreset.CUSTOM && settings.preset != edit.persistBaselinePreset)
            )
        !settled
      }
    return if (next.size != pending.size) next else pending
  }

  private fun buildState(
    settings: EqualizerSettings,
    pending: Map<Int, PendingEdit>,
  ): EqualizerScreenState {
    val optimisticGains = optimisticGains(settings, pending)
    // Any pending edit makes the screen show CUSTOM.
    val optimisticPreset =
      if (pending.isEmpty()) settings.preset else EqualizerPreset.CUSTOM
    return EqualizerScreenState(
      selectedPreset = optimisticPreset,
      gains = optimisticGains.toImmutableList(),
    )
  }

  private fun optimisticGains(
    settings: EqualizerSettings,
    pending: Map<Int, PendingEdit>,
  ): List<Double> =
    settings.gains.mapIndexed { index, gain ->
      pending[index]?.gainDb ?: gain
    }

  private fun Double.clampAndRound(): Double {
    val clamped = coerceIn(-12.0, 12.0)
    // Rounds to one decimal. For example, 3.456 becomes 35 tenths, so 3.5; 15.0 is first clamped
    // to 12.0.
    return (clamped * 10.0).roundToInt() / 10.0
  }

  private fun requireValidBand(bandIndex: Int) {
    // Six bands are accepted; other indices throw IllegalArgumentException.
    require(bandIndex in 0..5) {
      "bandIndex=$bandIndex must be in 0..5"
    }
  }
}
