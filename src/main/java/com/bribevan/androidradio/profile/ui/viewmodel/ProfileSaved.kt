/*
 * Data-free EditProfileEvent singleton, matched by type alone in a when.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object ProfileSaved : EditProfileEvent()
