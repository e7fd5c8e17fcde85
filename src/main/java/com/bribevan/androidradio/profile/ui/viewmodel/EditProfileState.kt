/*
 * Editing-screen state pairing the working form with its last saved copy; both getters are
 * recomputed from these fields.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class EditProfileState(
    val showLoading: Boolean = true,
    val isFormEnabled: Boolean = false,
    val hasRequiredFields: Boolean = false,
    val form: EditProfileForm = EditProfileForm(),
    val savedForm: EditProfileForm = EditProfileForm(),
    val hasPassword: Boolean? = null,
) {
    /**
     * All three conditions must hold, so the defaults give false because showLoading starts true.
     */
    val isSaveEnabled: Boolean
        get() = hasRequiredFields && isFormEnabled && showLoading.not()
    /**
     * Structural comparison: any field differing between the two forms counts as unsaved.
     */
    val hasUnsavedChanges: Boolean
        get() = form != savedForm
}
