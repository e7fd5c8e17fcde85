/*
 * Singleton EditProfileEvent with no payload, identified only by type.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object NavToPhotoEditor : EditProfileEvent()
