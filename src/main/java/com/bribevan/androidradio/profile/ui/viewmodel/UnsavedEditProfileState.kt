/*
 * Internal immutable snapshot of profile fields, all nullable and defaulting to null, plus two
 * photo flags that default to false.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal data class UnsavedEditProfileState(
    val name: String? = null,
    val email: String? = null,
    val userName: String? = null,
    val bio: String? = null,
    val photoUrl: String? = null,
    val defaultPhotoUrl: String? = null,
    val customPhoto: Boolean = false,
    val removePhoto: Boolean = false,
)
