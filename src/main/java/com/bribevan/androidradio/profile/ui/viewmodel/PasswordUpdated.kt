/*
 * Stateless EditProfileAction singleton; every reference shares one instance.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object PasswordUpdated : EditProfileAction()
