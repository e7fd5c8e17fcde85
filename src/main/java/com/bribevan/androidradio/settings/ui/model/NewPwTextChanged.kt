/*
 * Action carrying text typed into the new-password field.
 */
package com.bribevan.androidradio.settings.ui.model

data class NewPwTextChanged(val text: String) : ChangePwAction()
