/*
 * Stateless EditProfileAction singleton, so every use refers to the same instance.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object DeactivateAccountClicked : EditProfileAction()
