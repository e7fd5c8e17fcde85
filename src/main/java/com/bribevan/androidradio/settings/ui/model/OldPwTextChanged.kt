/*
 * Action carrying text typed into the old-password field.
 */
package com.bribevan.androidradio.settings.ui.model

data class OldPwTextChanged(val text: String) : ChangePwAction()
