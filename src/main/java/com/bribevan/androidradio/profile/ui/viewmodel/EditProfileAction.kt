/*
 * Sealed root for action objects; direct subclasses must share this package and module, so a when
 * over it can be exhaustive.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

sealed class EditProfileAction
