/*
 * Drives a flow that records a video with a selfie thumbnail for one mp3Id and uploads it, turning
 * screen callbacks into one-shot Event values on LiveData streams. Permission, transcoding,
 * camera-error and navigation callbacks each just post an Event. The only lasting state is the
 * selected seek position held in State. onSaveStory uploads both files, then saves and syncs the
 * result on success and deletes the local files on failure. onCloseClicked and onRecordAgain also
 * delete the files before signalling the screen.
 */
package com.bribevan.androidradio.dubsmash

import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.model.MyMusicResponse
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.util.Event
import com.bribevan.domain.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "DubsmashActivityViewModel"

class DubsmashActivityViewModel(
    private val mp3Id: String,
    private val dubsmashUploadRepository: DubsmashUploadRepository,
    private val myMusicRepository: MyMusicRepository,
    private val syncedMusicRepository: SyncedMusicRepository
) : ViewModel() {

    private val _state = MutableLiveData(State(selectedSeekPosMs = 0L))
    /**
     * State is a data class, so equality is by value; setting the same seek position again emits
     * nothing to observers.
     */
    val state = _state.distinctUntilChanged()

    private val _cameraPermissionsGranted = MutableLiveData<Event<Boolean>>()
    val cameraPermissionsGranted: LiveData<Event<Boolean>> = _cameraPermissionsGranted

    private val _cameraPermissionsDontAsk = MutableLiveData<Event<Unit>>()
    val cameraPermissionsDontAsk: LiveData<Event<Unit>> = _cameraPermissionsDontAsk

    private val _dubsmashResult = MutableLiveData<Event<DubsmashResult>>()
    val dubsmashResult: LiveData<Event<DubsmashResult>> = _dubsmashResult

    private val _onCreateDubsmashError = MutableLiveData<Event<Unit>>()
    val onCreateDubsmashError: LiveData<Event<Unit>> = _onCreateDubsmashError

    private val _onExitDubsmashFlow = MutableLiveData<Event<Unit>>()
    val onExitDubsmashFlow: LiveData<Event<Unit>> = _onExitDubsmashFlow

    private val _onCameraError = MutableLiveData<Event<CameraError>>()
    val onCameraError: LiveData<Event<CameraError>> = _onCameraError

    private val _onSaveStory = MutableLiveData<Event<Boolean>>()
    val onSaveStory: LiveData<Event<Boolean>> = _onSaveStory

    private val _onRecordAgain = MutableLiveData<Event<Unit>>()
    val onRecordAgain: LiveData<Event<Unit>> = _onRecordAgain

    /**
     * Assigning LiveData.value must happen on the main thread, so these callbacks have to be
     * invoked from it.
     */
    fun onCameraPermissionsGranted() {
        _cameraPermissionsGranted.value = Event(true)
    }

    fun onCameraPermissionsDenied() {
        _cameraPermissionsGranted.value = Event(false)
    }

    fun dontAskForCameraPermission() {
        _cameraPermissionsDontAsk.value = Event(Unit)
    }

    fun onTranscodingSuccess(videoUri: Uri, thumbnailUri: Uri) {
        _dubsmashResult.value = Event(
            DubsmashResult(
                videoUri,
                thumbnailUri
            )
        )
    }

    fun updateSelectedSeekPosMs(seekPosMs: Long) {
        // _state starts non-null, so copy always yields a State. For example, passing 1500 gives
        // State(1500), and a second call with 1500 is filtered out by state.
        _state.value = _state.value?.copy(selectedSeekPosMs = seekPosMs)
    }

    fun onTranscodingFailure() {
        _onCreateDubsmashError.value = Event(Unit)
    }

    fun onCloseClicked(fileUri: Uri? = null, selfieUri: Uri? = null) {
        // Files are deleted only when both URIs are given. With one or neither, nothing is
        // deleted, but the exit event is still posted.
        if (fileUri != null && selfieUri != null) {
            deleteFiles(
                videoUri = fileUri,
                thumbnailUri = selfieUri
            )
        }

        _onExitDubsmashFlow.value = Event(Unit)
    }

    fun onCameraError(cameraError: CameraError) {
        _onCameraError.value = Event(cameraError)
    }

    /**
     * Each delete has its own try, so a failure on the video still lets the thumbnail be removed.
     * toFile throws for URIs whose scheme is not file, and the Boolean from delete is ignored.
     */
    private fun deleteFiles(videoUri: Uri, thumbnailUri: Uri) {
        try {
            videoUri.toFile().delete()
        } catch (e: Exception) {
            Logger.e(
                "failed to delete the video file: ${videoUri.path}",
                e,
                TAG
            )
        }

        try {
            thumbnailUri.toFile().delete()
        } catch (e: Exception) {
            Logger.e(
                "failed to delete the selfie thumbnail: ${thumbnailUri.path}",
                e,
                TAG
            )
        }
    }

    fun onSaveStory(videoUri: Uri, thumbnailUri: Uri) {
        // Running on Dispatchers.Main lets the final _onSaveStory.value assignment happen on the
        // main thread.
        viewModelScope.launch(Dispatchers.Main) {
            val result = dubsmashUploadRepository.uploadStory(
                videoUri,
                thumbnailUri,
                mp3Id
            )

            val success = when (result) {
                is APIResult.Success<MyMusicResponse> -> {
                    val success = result.data.success
                    Logger.d("uploadStory API call success=$success", TAG)

                    if (success) {
                        myMusicRepository.saveSelfie(result.data)

                        // Only the first returned item is synced. An empty items list skips the
                        // sync, but the upload still counts as a success.
                        result.data.items.firstOrNull()?.let { newSelfie ->
                            /**
                             * This call may throw. A failed sync is only logged
                             * and does not change the upload result.
                             */
                            try {
                                syncedMusicRepository.syncSelfie(
                                    newSelfie,
                                    videoUri,
                                    thumbnailUri
                                )
                            } catch (e: Exception) {
                                Logger.e("syncSelfie error=$e", e, TAG)
                            }
                        }
                    } else {
                        // The server answered but reported failure, so the local files are
                        // discarded and false is emitted.
                        deleteFiles(videoUri, thumbnailUri)
                    }

                    success
                }

                is APIResult.Error -> {
                    // A transport or API error also discards both local files before reporting
                    // false.
                    deleteFiles(videoUri, thumbnailUri)
                    Logger.e("uploadStory API call failed e=${result.exception}", result.exception, TAG)
                    false
                }
            }

            // The screen gets true only when the server reported success, whatever the outcome of
            // the selfie sync.
            _onSaveStory.value = Event(success)
        }
    }

    /**
     * The old files are deleted before the event is posted, so a new recording starts without
     * leftovers.
     */
    fun onRecordAgain(fileUri: Uri, selfieUri: Uri) {
        deleteFiles(
            videoUri = fileUri,
            thumbnailUri = selfieUri
        )
        _onRecordAgain.value = Event(Unit)
    }

    /**
     * The default of 0 matches the initial value given to _state.
     */
    data class State(val selectedSeekPosMs: Long = 0L)
}
