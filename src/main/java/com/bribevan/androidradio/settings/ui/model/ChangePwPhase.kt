/*
 * Phase of the change-password form: idle, loading or in error.
 */
package com.bribevan.androidradio.settings.ui.model

enum class ChangePwPhase { Idle, Loading, Error }
