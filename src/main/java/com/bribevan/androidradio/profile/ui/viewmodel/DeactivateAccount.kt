/*
 * Stateless singleton EditProfileAction subtype; every reference is one shared instance.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object DeactivateAccount : EditProfileAction()
