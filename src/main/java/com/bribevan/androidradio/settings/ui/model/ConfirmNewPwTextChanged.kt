/*
 * Action carrying text typed into the confirm-new-password field.
 */
package com.bribevan.androidradio.settings.ui.model

data class ConfirmNewPwTextChanged(val text: String) : ChangePwAction()
