/*
 * Singleton EditProfileAction carrying no fields, identified only by its type.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object RemovePhoto : EditProfileAction()
