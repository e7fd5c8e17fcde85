/*
 * Event carrying one non-null message string, compared by value as a data class.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class ShowSnackbar(val msg: String) : EditProfileEvent()
