/*
 * Payload-free action; data object gives one instance and readable toString.
 */
package com.bribevan.androidradio.settings.ui.model

data object SaveClicked : ChangePwAction()
