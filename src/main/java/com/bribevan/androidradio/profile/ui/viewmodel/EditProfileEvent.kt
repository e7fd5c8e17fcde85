/*
 * Sealed root for event objects; direct subclasses stay in this package and module, enabling
 * exhaustive when checks.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

sealed class EditProfileEvent
