/*
 * Sealed root for change-password screen actions, letting when-checks be exhaustive.
 */
package com.bribevan.androidradio.settings.ui.model

sealed class ChangePwAction
