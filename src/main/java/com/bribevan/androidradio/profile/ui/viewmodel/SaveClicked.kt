/*
 * Data-free EditProfileAction object; all references share the same instance.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object SaveClicked : EditProfileAction()
