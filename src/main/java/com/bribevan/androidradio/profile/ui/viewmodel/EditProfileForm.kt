/*
 * Form snapshot whose six fields all default to null; data-class equality compares every field, so
 * two empty forms are equal.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import com.bribevan.domain.model.ListeningActivityVisibility

data class EditProfileForm(
    val name: String? = null,
    val email: String? = null,
    val userName: String? = null,
    val bio: String? = null,
    val photoUrl: String? = null,
    val listeningActivityVisibility: ListeningActivityVisibility? = null,
)
