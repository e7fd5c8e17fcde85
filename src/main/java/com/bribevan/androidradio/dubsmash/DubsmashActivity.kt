/*
 * Runs the lip-sync recording screen for one song. onCreate fills the heading from the intent
 * extras, hides the camera controls and keeps the record button disabled until camera permission
 * is granted, either at once or in the permission result. A held press records through
 * CameraStandIn. On release the clip and thumbnail go to DubsmashActivityViewModel, and observe()
 * turns its events into the player fragment, a retake, toasts or finishing.
 */
package com.bribevan.androidradio.dubsmash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.EventObserver
import com.bribevan.androidradio.databinding.FragmentRecordDubsmashBinding
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.util.gone
import org.koin.android.ext.android.get

/**
 * Records a lip-sync clip (a "dubsmash") over the song that [getIntent] names and saves it as a story: the record
 * screen (fragment_record_dubsmash) while the record button is held, then the clip in [DubsmashPlayerFragment]
 * (save, record again or close). The camera is a device: [CameraStandIn] records in its place.
 */
class DubsmashActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_MEDIA_ID = "DubsmashActivity.MEDIA_ID"
        private const val EXTRA_TITLE = "DubsmashActivity.TITLE"
        private const val EXTRA_ARTIST = "DubsmashActivity.ARTIST"

        /**
         * Only mediaId is required, by the factory below. A null title or artist is simply left
         * out of the heading.
         */
        @JvmStatic
        fun getIntent(context: Context, mediaId: String, itemTitle: String?, artist: String?): Intent =
            Intent(context, DubsmashActivity::class.java)
                .putExtra(EXTRA_MEDIA_ID, mediaId)
                .putExtra(EXTRA_TITLE, itemTitle)
                .putExtra(EXTRA_ARTIST, artist)
    }

    private lateinit var binding: FragmentRecordDubsmashBinding
    private val camera by lazy { CameraStandIn(filesDir.resolve("dubsmash")) }
    /**
     * ViewModelProvider(this) uses the factory overridden below, so this screen and its fragments
     * share one instance.
     */
    private val viewModel: DubsmashActivityViewModel by lazy {
        ViewModelProvider(this)[DubsmashActivityViewModel::class.java]
    }

    /** The view model the recording screens share (their `activityViewModels()`), for the song in the intent. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            // Returns a DubsmashActivityViewModel whatever class is asked for, hence the unchecked
            // cast. A missing media id extra fails requireNotNull when the model is first created,
            // and the other three arguments come from Koin.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DubsmashActivityViewModel(
                extractId(requireNotNull(intent.getStringExtra(EXTRA_MEDIA_ID))), get(), get(), get(),
            ) as T
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentRecordDubsmashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // listOfNotNull drops a missing extra, so one value shows alone and two are joined with a
        // middle dot.
        binding.cameraCountdown.text = listOfNotNull(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_ARTIST))
            .joinToString(" · ")
        // No camera to switch or light, no countdown recording and no waveform to wait for under the stand-in.
        listOf(binding.switchCameraButton, binding.flashCameraButton, binding.autoRecordButton, binding.cameraProgressBar,
            binding.waveformProgressBar).forEach { it.gone() }
        binding.previewClose.setOnClickListener { viewModel.onCloseClicked() }
        // Stays disabled until a grant event arrives, and onRecordTouch ignores touches while it
        // is.
        binding.recordButton.isEnabled = false
        binding.recordButton.setOnTouchListener { _, event -> onRecordTouch(event) }
        observe()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            viewModel.onCameraPermissionsGranted()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSIONS_REQUEST_CODE) return
        when {
            // Granted only when the array is non-empty and every entry is granted. Otherwise,
            // having no rationale to show is read as a don't-ask-again answer, and having one is a
            // plain denial.
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } ->
                viewModel.onCameraPermissionsGranted()
            !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> viewModel.dontAskForCameraPermission()
            else -> viewModel.onCameraPermissionsDenied()
        }
    }

    /** Recording lasts while the button is held. */
    private fun onRecordTouch(event: MotionEvent): Boolean {
        if (!binding.recordButton.isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                binding.recordButton.onButtonPressedDown()
                // eventTime is in milliseconds on the uptime clock, the same clock used at
                // release, so the difference is the hold length.
                camera.startRecording(event.eventTime)
            }
            // Only a release after a recorded press stops recording. A cancel counts as a release,
            // so a gesture taken over by a parent still ends the clip. Example: down at 10,000 and
            // up at 13,500 gives a 3,500 ms clip.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (camera.isRecording) {
                binding.recordButton.onButtonPressedUp()
                // Null for a zero or negative hold or a failed write, and both cases are reported
                // as RECORDING_FAILED.
                val clip = camera.stopRecording(event.eventTime)
                if (clip == null) {
                    viewModel.onCameraError(CameraError.RECORDING_FAILED)
                } else {
                    viewModel.onTranscodingSuccess(Uri.fromFile(clip.first), Uri.fromFile(clip.second))
                }
            }
        }
        // Consuming the down event is what keeps the later up and cancel events coming to this
        // listener.
        return true
    }

    private fun observe() {
        viewModel.cameraPermissionsGranted.observe(this, EventObserver { granted ->
            if (granted) binding.recordButton.isEnabled = true else exitWithMessage(R.string.dubsmash_camera_permission_denied)
        })
        viewModel.cameraPermissionsDontAsk.observe(this, EventObserver { exitWithMessage(R.string.dubsmash_camera_permission_denied) })
        // Formats the position as minutes:seconds. For example, 75,000 ms gives 75,000 / 60,000 =
        // 1 and 75 % 60 = 15, shown as 1:15.
        viewModel.state.observe(this) { state ->
            binding.currentSeekPosition.text = "%d:%02d".format(state.selectedSeekPosMs / 60_000, state.selectedSeekPosMs / 1000 % 60)
        }
        // The player is added over the whole content area and put on the back stack, so
        // popBackStack on a retake returns to the record screen beneath.
        viewModel.dubsmashResult.observe(this, EventObserver { result ->
            supportFragmentManager.commit {
                add(android.R.id.content, DubsmashPlayerFragment.newInstance(result))
                addToBackStack(null)
            }
        })
        viewModel.onRecordAgain.observe(this, EventObserver { supportFragmentManager.popBackStack() })
        viewModel.onCreateDubsmashError.observe(this, EventObserver { toast(R.string.dubsmash_recording_failed) })
        viewModel.onCameraError.observe(this, EventObserver { toast(it.message) })
        viewModel.onExitDubsmashFlow.observe(this, EventObserver { finish() })
        viewModel.onSaveStory.observe(this, EventObserver { saved ->
            exitWithMessage(if (saved) R.string.story_saved else R.string.story_saved_error)
        })
    }

    private fun toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    private fun exitWithMessage(message: Int) {
        toast(message)
        finish()
    }
}
