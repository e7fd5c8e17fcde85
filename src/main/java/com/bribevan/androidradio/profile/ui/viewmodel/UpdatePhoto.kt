/*
 * Action wrapping a non-null Android Uri for a file; its equality follows Uri equality.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import android.net.Uri

data class UpdatePhoto(val fileUri: Uri) : EditProfileAction()
