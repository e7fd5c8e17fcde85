/*
 * Event carrying a non-null hasPassword flag; equality compares that flag.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal data class NavToChangePassword(val hasPassword: Boolean) : EditProfileEvent()
