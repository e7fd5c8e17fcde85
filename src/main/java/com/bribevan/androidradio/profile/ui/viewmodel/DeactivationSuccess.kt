/*
 * Singleton EditProfileEvent, not an action, carrying no data beyond its type.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object DeactivationSuccess : EditProfileEvent()
