/*
 * Stateless singleton event in the EditProfileEvent hierarchy that carries no data.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

object ShowDeactivateDialog : EditProfileEvent()
