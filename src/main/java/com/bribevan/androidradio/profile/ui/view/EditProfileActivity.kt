/*
 * Hosts the profile editing screen and turns the view model's one-off UI events into dialogs,
 * navigation, snackbars and photo editing. Actions go into EditProfileViewModel through
 * handleAction, and its events come back through a collector that runs only while the activity is
 * started. Choosing a new photo takes several steps. ShowChangePhotoDialog opens a fragment, whose
 * result is read by the fragment result listener and sent back as an action. A later
 * NavToPhotoEditor event is passed through a shared flow to the composition that owns the crop
 * launcher. The crop result then returns to the view model as UpdatePhoto.
 */
package com.bribevan.androidradio.profile.ui.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.view.ChangePasswordActivity
import com.bribevan.androidradio.feat.changephoto.ui.ChangePhotoDialogFragment
import com.bribevan.androidradio.feat.changephoto.ui.ChangePhotoMenuAction
import com.bribevan.androidradio.main.MediaLibraryViewModel
import com.bribevan.androidradio.profile.ui.viewmodel.ChooseNewPhotoClicked
import com.bribevan.androidradio.profile.ui.viewmodel.DeactivateAccountConfirmed
import com.bribevan.androidradio.profile.ui.viewmodel.DeactivationSuccess
import com.bribevan.androidradio.profile.ui.viewmodel.EditProfileViewModel
import com.bribevan.androidradio.profile.ui.viewmodel.LoadUserInfo
import com.bribevan.androidradio.profile.ui.viewmodel.NavToChangePassword
import com.bribevan.androidradio.profile.ui.viewmodel.NavToPhotoEditor
import com.bribevan.androidradio.profile.ui.viewmodel.PasswordUpdated
import com.bribevan.androidradio.profile.ui.viewmodel.ProfileSaved
import com.bribevan.androidradio.profile.ui.viewmodel.RemovePhoto
import com.bribevan.androidradio.profile.ui.viewmodel.ShowChangePhotoDialog
import com.bribevan.androidradio.profile.ui.viewmodel.ShowDeactivateDialog
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateToDefaultPhoto
import com.bribevan.androidradio.profile.ui.viewmodel.ShowSnackbar
import com.bribevan.androidradio.profile.ui.viewmodel.UpdatePhoto
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.imagecropper.CropResult
import com.bribevan.core.imagecropper.rememberImageCropLauncher
import com.bribevan.core.logging.Log
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import com.bribevan.core.utils.android.context.getLauncherIntent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val TAG = "EditProfileActivity"

/**
 * Both the cancel button and dismissing the dialog from outside call onDismiss. Only the positive
 * button calls onConfirm.
 */
@Composable
private fun DeactivateAccountDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    RJAlertDialog(
        body = stringResource(id = R.string.deactivate_dialog_msg),
        positiveButton = DialogButtonConfig(
            text = stringResource(id = R.string.deactivate),
            onClick = onConfirm,
        ),
        negativeButton = DialogButtonConfig(
            text = stringResource(id = R.string.cancel),
            onClick = onDismiss,
        ),
        onDismissRequest = onDismiss,
    )
}


///// Previews ///////////////////////////////////////////////////////////////////////

@Composable
private fun DeactivateAccountDialogPreview() {
    RJPreviewAppTheme {
        DeactivateAccountDialog(onConfirm = {}, onDismiss = {})
    }
}
///// Previews ///////////////////////////////////////////////////////////////////////

class EditProfileActivity : AppCompatActivity() {

    private val viewModel: EditProfileViewModel by viewModel()
    private val mediaLibraryViewModel: MediaLibraryViewModel by viewModel()
    /**
     * Registered as a property initializer, before the activity is created, as the Activity Result
     * API requires. Only RESULT_OK sends PasswordUpdated, and a cancelled password change is
     * ignored.
     */
    private val changePassword: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) viewModel.handleAction(PasswordUpdated)
        }

    // Requests to open the image cropper, consumed by the composition that owns the launcher
    private val photoEditorRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Kept on the activity so that showSnackbar, which runs outside the composition, drives the
     * same host that EditProfileRoute renders.
     */
    private val snackbarHostState = SnackbarHostState()
    /**
     * Compose state, so setting it from the event collector recomposes the content and shows or
     * hides the deactivate dialog.
     */
    private var deactivateDialogVisible by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithLightIcons()
        super.onCreate(savedInstanceState)
        // Sent on every onCreate, so the user's info is requested again after each recreation.
        viewModel.handleAction(LoadUserInfo)
        setFragmentListeners()
        setupObservers()

        setContent {
            RJAppTheme {
                val cropLauncher = rememberImageCropLauncher(::onCropResult)

                // Keyed on the launcher, so collection restarts if a new launcher instance is
                // remembered. It stops when the composition is disposed.
                LaunchedEffect(cropLauncher) {
                    photoEditorRequests.collect {
                        cropLauncher.launch()
                    }
                }

                EditProfileRoute(
                    viewModel = viewModel,
                    snackbarHostState = snackbarHostState,
                    onPersonalDetailsClicked = {
                        startActivity(Intent(this, EditPersonalDetailsActivity::class.java))
                    },
                    onBackPressed = ::finish,
                )

                // Confirming hides the dialog first, then sends DeactivateAccountConfirmed.
                if (deactivateDialogVisible) {
                    DeactivateAccountDialog(
                        onConfirm = {
                            deactivateDialogVisible = false
                            viewModel.handleAction(DeactivateAccountConfirmed)
                        },
                        onDismiss = { deactivateDialogVisible = false },
                    )
                }
            }
        }
    }

    private fun setFragmentListeners() {
        // The activity is passed as lifecycle owner, so results are delivered only while it is at
        // least started and the listener is removed on destroy. The request and result keys are
        // plain strings, so they must match the ones the fragment sets its result with.
        supportFragmentManager.setFragmentResultListener(
            "ChangePhotoDialogFragment.REQUEST",
            this,
        ) { _, bundle ->
            val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("ChangePhotoDialogFragment.RESULT", ChangePhotoMenuAction::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("ChangePhotoDialogFragment.RESULT") as? ChangePhotoMenuAction
            }

            // A missing or wrong-typed action is logged as a non-fatal error and otherwise
            // ignored.
            if (action == null) {
                Log.recordNonFatal(
                    "EditProfileActivity",
                    IllegalStateException("Change photo dialog returned no action"),
                )
                return@setFragmentResultListener
            }

            when (action) {
                ChangePhotoMenuAction.ChangePhoto -> viewModel.handleAction(ChooseNewPhotoClicked)
                ChangePhotoMenuAction.RemovePhoto -> viewModel.handleAction(RemovePhoto)
            }
        }
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // returns, so events are handled only while it is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEvents.collect { event ->
                    when (event) {
                        ShowDeactivateDialog -> deactivateDialogVisible = true
                        is NavToChangePassword -> changePassword.launch(
                            ChangePasswordActivity.getIntent(this@EditProfileActivity, event.hasPassword),
                        )
                        // Stops playback, opens the launcher activity and closes this screen.
                        DeactivationSuccess -> {
                            mediaLibraryViewModel.stopPlayback()
                            startActivity(getLauncherIntent())
                            finish()
                        }
                        // Sets RESULT_OK without finishing, so a caller that started this screen
                        // for a result sees OK once the user leaves.
                        ProfileSaved -> setResult(RESULT_OK)
                        is ShowSnackbar -> showSnackbar(event.msg)
                        // tryEmit never suspends. The one-slot buffer holds a request for a
                        // waiting collector, but with no active collector the request is dropped,
                        // because the flow keeps no replay.
                        NavToPhotoEditor -> photoEditorRequests.tryEmit(Unit)
                        is UpdateToDefaultPhoto -> Unit
                        is ShowChangePhotoDialog -> ChangePhotoDialogFragment
                            .newInstance(hasPhoto = event.hasPhoto)
                            .show(supportFragmentManager, "ChangePhotoDialogFragment")
                    }
                }
            }
        }
    }

    /**
     * Success sends the cropped image's uri to the view model as UpdatePhoto, failure shows an
     * error snackbar, and cancelling does nothing.
     */
    private fun onCropResult(result: CropResult) {
        when (result) {
            is CropResult.Success -> viewModel.handleAction(UpdatePhoto(result.uri))
            is CropResult.Failure -> showSnackbar(getString(R.string.crop_photo_err))
            CropResult.Cancelled -> Unit
        }
    }

    /**
     * Any visible snackbar is dismissed first, so the newest message replaces it instead of
     * queueing behind it. showSnackbar suspends until its snackbar is dismissed, so it runs in a
     * launched coroutine.
     */
    private fun showSnackbar(message: String) {
        lifecycleScope.launch {
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarHostState.showSnackbar(message)
        }
    }

    companion object {
        /**
         * Starts the screen directly with an empty extras bundle. getIntent returns the same
         * target without extras, for callers that launch it themselves, for example for a result.
         */
        fun launchEditProfileActivity(context: Context) {
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtras(bundleOf())
            context.startActivity(intent)
        }

        fun getIntent(context: Context): Intent {
            return Intent(context, EditProfileActivity::class.java)
        }
    }
}
