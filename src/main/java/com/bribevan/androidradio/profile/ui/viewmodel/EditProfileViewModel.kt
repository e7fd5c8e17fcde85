/*
 * Runs an edit-profile screen. It keeps the shown form and the last saved snapshot in a StateFlow,
 * holds a private draft of pending field and photo edits, and sends one-off UI events through the
 * delegated side-effect channel. UI actions enter through handleAction, and each field setter
 * updates both the draft and the form. loadUserInfo shows cached preference values first, then
 * fetches the profile; applyUserProfile then overwrites the draft, the preferences and the state.
 * saveProfileChanges checks the draft, sends it to the backend, writes preferences on success and
 * fetches the profile again when the photo changed.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import android.app.Application
import android.net.Uri

import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.CachedGender
import com.bribevan.domain.model.ListeningActivityVisibility
import com.bribevan.domain.model.UserProfile
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.DeactivateAccount
import com.bribevan.domain.usecase.Logout

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The delegated ChannelSideEffect supplies the sendEvent calls used below, while screen data lives
 * only in the StateFlow.
 */
class EditProfileViewModel(
    private val app: Application,
    private val preferences: PreferenceSettingsManager,
    private val rjRepository: RJRepository,
    private val logout: Logout,
    private val deactivateAccount: DeactivateAccount,
    private val userAccountRepository: UserAccountRepository,
    private val mainDispatcher: MainCoroutineDispatcher,
) : ViewModel(), SideEffect<EditProfileEvent> by ChannelSideEffect() {

    /**
     * Only this class writes state; observers get the read-only view declared next.
     */
    private val _state = MutableStateFlow(EditProfileState())
    val state: StateFlow<EditProfileState> = _state

    /**
     * The draft holds the values that a save sends, apart from listening-activity visibility,
     * which is read from the form. Its photoUrl is set only while a chosen photo is pending.
     */
    private var _unsavedEditProfileState = UnsavedEditProfileState()
    /**
     * Set to true only when a profile is applied, and reset to false when the fetch fails, so a
     * later LoadUserInfo tries again.
     */
    private var loadedInitialProfile = false

    /**
     * Null text from the update actions reaches the setters as an empty string, and actions not
     * listed fall into the else branch and are ignored.
     */
    fun handleAction(action: EditProfileAction) {
        when (action) {
            LoadUserInfo -> loadUserInfo()
            ChangePasswordClicked -> changePasswordClicked()
            PasswordUpdated -> passwordUpdated()
            DeactivateAccountClicked -> deactivateClicked()
            DeactivateAccountConfirmed -> performAccountDeactivation()
            ChangePhotoClicked -> changePhotoClicked()
            SaveClicked -> saveProfileChanges()
            RemovePhoto -> setRemovePhoto()
            is UpdatePhoto -> setUserPhoto(action.fileUri)
            is UpdateName -> setName(action.name.orEmpty())
            is UpdateEmail -> setEmail(action.email.orEmpty())
            is UpdateUserName -> setUserName(action.userName.orEmpty())
            is UpdateBio -> setBio(action.bio.orEmpty())
            is UpdateListeningActivityVisibility -> {
                setListeningActivityVisibility(action.visibility)
            }

            ChooseNewPhotoClicked -> chooseNewPhotoClicked()
            else -> Unit
        }
    }

    private fun saveProfileChanges() {
        viewModelScope.launch(mainDispatcher) {
            val editProfileState = _unsavedEditProfileState
            val name = editProfileState.name
            val email = editProfileState.email
            val userName = editProfileState.userName
            val bio = editProfileState.bio
            val listeningActivityVisibility = _state.value.form.listeningActivityVisibility

            // Name must not be blank, but email and username only need to be non-empty, so an
            // email of "  " passes. This returns before loading is shown, so the form stays
            // enabled.
            if (name.isNullOrBlank() || email.isNullOrEmpty() || userName.isNullOrEmpty()) {
                sendEvent(
                    ShowSnackbar(
                        app.getString(R.string.complete_all_fields)
                    )
                )
                return@launch
            }

            // The form is disabled for the request, and every branch below enables it again.
            _state.value = _state.value.copy(showLoading = true, isFormEnabled = false)

            // A photo uri is sent only while customPhoto is set. After setRemovePhoto the flag is
            // false, so no file goes with a removal.
            val customPhotoUri = if (editProfileState.customPhoto) {
                editProfileState.photoUrl?.toUri()
            } else {
                null
            }
            // Example: removePhoto true with a null uri still gives photoChanged true, which
            // triggers the profile fetch below.
            val photoChanged = editProfileState.removePhoto || customPhotoUri != null

            when (
                val response = rjRepository.updateUserInfo(
                    name = name,
                    email = email,
                    username = userName,
                    bio = bio.orEmpty(),
                    listeningActivityVisibility = listeningActivityVisibility,
                    removePhoto = editProfileState.removePhoto,
                    fileUri = customPhotoUri,
                )
            ) {
                is APIResult.Success -> {
                    val data = response.data
                    val isSuccess = data.success
                    // Stays non-null only when the save succeeded, the photo changed and
                    // getUserProfile returned a profile.
                    val refreshedProfile = if (isSuccess) {
                        preferences.profileName = name
                        preferences.userEmail = email
                        preferences.username = userName
                        preferences.bio = bio
                        if (photoChanged) {
                            if (editProfileState.removePhoto) {
                                // A removal stores the default URL at once, while a new custom
                                // photo's URL reaches preferences only through the fetched
                                // profile.
                                preferences.userProfileImage = editProfileState.defaultPhotoUrl
                            }
                            // Clearing photoUrl first means a later save sends no file, even if
                            // the fetch below returns null and customPhoto stays true.
                            clearPendingPhotoChange()
                            userAccountRepository.getUserProfile()
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    if (refreshedProfile != null) {
                        applyUserProfile(refreshedProfile)
                    } else {
                        // With no fetched profile, savedForm moves to the current form only on
                        // success, and a failed save keeps the old snapshot.
                        _state.value = _state.value.copy(
                            showLoading = false,
                            isFormEnabled = true,
                            savedForm = if (isSuccess) _state.value.form else _state.value.savedForm,
                        )
                    }
                    if (isSuccess) sendEvent(ProfileSaved)
                    // The server message is shown whether or not success is set.
                    data.msg?.let { sendEvent(ShowSnackbar(it)) }
                }

                is APIResult.Error -> {
                    val priority = LogPriority.Error
                    val destination = LogDestination.LocalAndRemote
                    val sinks = LogSinks.sinks.iterator()
                    // Only dispatch when at least one sink accepts this tag and priority
                    val sink = Log.firstAcceptingSink(sinks, destination, priority, TAG)
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            sinks,
                            destination,
                            priority,
                            TAG,
                            "Error occurred updating profile",
                            response.exception,
                        )
                    }
                    sendEvent(
                        ShowSnackbar(
                            app.getString(R.string.update_profile_err)
                        )
                    )
                    // The draft keeps the user's edits, so pressing save again retries the same
                    // values.
                    _state.value = _state.value.copy(showLoading = false, isFormEnabled = true)
                }
            }
        }
    }

    /**
     * Same rule as the save check, used here to refresh hasRequiredFields as the user types.
     */
    private fun areFormFieldsValid(): Boolean {
        val editProfileState = _unsavedEditProfileState
        return !editProfileState.name.isNullOrBlank() &&
                !editProfileState.email.isNullOrEmpty() &&
                !editProfileState.userName.isNullOrEmpty()
    }

    private fun setRemovePhoto() {
        _unsavedEditProfileState = _unsavedEditProfileState.copy(
            customPhoto = false,
            removePhoto = true,
        )
        // The form shows the default photo, and the draft's photoUrl is ignored on save because
        // customPhoto is now false.
        updateState { copy(form = form.copy(photoUrl = _unsavedEditProfileState.defaultPhotoUrl)) }
    }

    private fun setName(name: String) {
        _unsavedEditProfileState = _unsavedEditProfileState.copy(name = name)
        // The draft is assigned first, so areFormFieldsValid inside the lambda already sees the
        // new name.
        updateState {
            copy(
                hasRequiredFields = areFormFieldsValid(),
                form = form.copy(name = name),
            )
        }
    }

    private fun setEmail(email: String) {
        _unsavedEditProfileState = _unsavedEditProfileState.copy(email = email)
        updateState {
            copy(
                hasRequiredFields = areFormFieldsValid(),
                form = form.copy(email = email),
            )
        }
    }

    private fun setUserName(userName: String) {
        _unsavedEditProfileState = _unsavedEditProfileState.copy(userName = userName)
        updateState {
            copy(
                hasRequiredFields = areFormFieldsValid(),
                form = form.copy(userName = userName),
            )
        }
    }

    /**
     * Bio plays no part in validation, so hasRequiredFields is left as it is.
     */
    private fun setBio(bio: String) {
        _unsavedEditProfileState = _unsavedEditProfileState.copy(bio = bio)
        updateState { copy(form = form.copy(bio = bio)) }
    }

    /**
     * Visibility is kept only in the form, and saveProfileChanges reads it from there.
     */
    private fun setListeningActivityVisibility(visibility: ListeningActivityVisibility) {
        updateState {
            copy(form = form.copy(listeningActivityVisibility = visibility))
        }
    }

    /**
     * Choosing a photo cancels any pending removal.
     */
    private fun setUserPhoto(uri: Uri) {
        _unsavedEditProfileState = _unsavedEditProfileState.copy(
            photoUrl = uri.toString(),
            customPhoto = true,
            removePhoto = false,
        )
        updateState { copy(form = form.copy(photoUrl = uri.toString())) }
    }

    private fun loadUserInfo() {
        if (loadedInitialProfile) return

        viewModelScope.launch(mainDispatcher) {
            // Name and email fall back to an empty string, but userName and bio may stay null, and
            // a null userName fails validation.
            val name = preferences.profileName.orEmpty()
            val email = preferences.userEmail.orEmpty()
            val userName = preferences.username
            val bio = preferences.bio
            val appliedPhotoUrl = preferences.userProfileImage

            _unsavedEditProfileState = _unsavedEditProfileState.copy(
                name = name,
                email = email,
                userName = userName,
                bio = bio,
            )

            val cachedForm = EditProfileForm(
                name = name,
                email = email,
                userName = userName,
                bio = bio,
                photoUrl = appliedPhotoUrl,
            )
            // Replaces the whole state with cached values, so the screen has content while the
            // fetch runs.
            _state.value = EditProfileState(
                hasRequiredFields = areFormFieldsValid(),
                form = cachedForm,
                savedForm = cachedForm,
            )

            val userInfo = userAccountRepository.getUserProfile()
            if (userInfo == null) {
                // Leaving the flag false lets the next LoadUserInfo fetch again, while the cached
                // form stays editable.
                loadedInitialProfile = false
                _state.update {
                    it.copy(
                        showLoading = false,
                        isFormEnabled = true,
                        hasRequiredFields = areFormFieldsValid(),
                    )
                }
                return@launch
            }

            applyUserProfile(userInfo)
        }
    }

    private fun clearPendingPhotoChange() {
        _unsavedEditProfileState = _unsavedEditProfileState.copy(
            photoUrl = null,
            removePhoto = false,
        )
    }

    /**
     * Used after the first load and after a save that changed the photo. It sets the loaded flag
     * and rebuilds the draft, preferences and state from the server copy.
     */
    private fun applyUserProfile(response: UserProfile) {
        loadedInitialProfile = true
        _unsavedEditProfileState = _unsavedEditProfileState.copy(
            name = response.name,
            email = response.email,
            userName = response.username,
            bio = response.bio,
            photoUrl = null,
            defaultPhotoUrl = response.defaultPhoto,
            customPhoto = response.customPhoto == 1,
            removePhoto = false,
        )
        preferences.profileName = response.name
        preferences.userEmail = response.email
        preferences.username = response.username
        preferences.bio = response.bio
        // Preferences fall back to the default photo, while the form below uses response.photo as
        // it is, which may be null.
        preferences.userProfileImage = response.photo ?: response.defaultPhoto
        preferences.birthday = response.birthdayAsLocalDate
        // Gender is cached only when both the name and the value are present; otherwise the cached
        // gender is cleared.
        preferences.gender = if (response.genderValue != null && response.gender != null) {
            CachedGender(
                name = response.gender!!,
                value = response.genderValue!!,
            )
        } else {
            null
        }

        val profileForm = EditProfileForm(
            name = response.name,
            email = response.email,
            userName = response.username,
            bio = response.bio,
            photoUrl = response.photo,
            listeningActivityVisibility = response.listeningActivityVisibility,
        )
        // Form and savedForm start equal, so the screen begins with no unsaved changes.
        _state.value = EditProfileState(
            showLoading = false,
            isFormEnabled = true,
            hasRequiredFields = areFormFieldsValid(),
            form = profileForm,
            savedForm = profileForm,
            hasPassword = response.hasPassword,
        )
    }

    private fun changePhotoClicked() {
        // Passes whether the draft currently holds a custom photo.
        sendEvent(ShowChangePhotoDialog(_unsavedEditProfileState.customPhoto))
    }

    private fun chooseNewPhotoClicked() {
        sendEvent(NavToPhotoEditor)
    }

    private fun changePasswordClicked() {
        // While hasPassword is null, for example before any profile is applied, the click does
        // nothing.
        _state.value.hasPassword?.let { hasPassword ->
            sendEvent(NavToChangePassword(hasPassword))
        }
    }

    private fun passwordUpdated() {
        // After a password change, a later ChangePasswordClicked passes true.
        updateState { copy(hasPassword = true) }
    }

    private fun deactivateClicked() {
        sendEvent(ShowDeactivateDialog)
    }

    private fun performAccountDeactivation() {
        viewModelScope.launch(mainDispatcher) {
            // Only loading is shown here, and the form's enabled flag is left as it is.
            updateState { copy(showLoading = true) }
            val result = deactivateAccount()
            when (result) {
                SuccessOrErrorResult.Success -> {
                    // logout runs before DeactivationSuccess is sent.
                    logout()
                    sendEvent(DeactivationSuccess)
                    updateState { copy(showLoading = false) }
                }

                is SuccessOrErrorResult.Error -> {
                    sendEvent(
                        ShowSnackbar(
                            result.msg ?: app.getString(R.string.deactivate_account_toast)
                        )
                    )
                    updateState { copy(showLoading = false, isFormEnabled = true) }
                }
            }
        }
    }

    /**
     * update applies the transform as an atomic read-modify-write on the StateFlow, retrying if
     * another write happens at the same time.
     */
    private inline fun updateState(transform: EditProfileState.() -> EditProfileState) {
        _state.update(transform)
    }

    companion object {
        private const val TAG = "EditProfileViewModel"
    }
}
