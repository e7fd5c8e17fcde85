/*
 * Data-free EditProfileAction object, recognised purely by its type in a when branch.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object DeactivateAccountConfirmed : EditProfileAction()
