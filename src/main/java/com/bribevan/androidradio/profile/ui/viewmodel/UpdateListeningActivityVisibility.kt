/*
 * Action wrapping a required domain ListeningActivityVisibility value, which cannot be null.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import com.bribevan.domain.model.ListeningActivityVisibility

data class UpdateListeningActivityVisibility(val visibility: ListeningActivityVisibility) : EditProfileAction()
