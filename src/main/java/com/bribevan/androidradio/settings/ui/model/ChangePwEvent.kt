/*
 * Sealed root for one-off events the change-password screen emits.
 */
package com.bribevan.androidradio.settings.ui.model

sealed class ChangePwEvent
