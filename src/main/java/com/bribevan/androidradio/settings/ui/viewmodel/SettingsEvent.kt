/*
 * Empty sealed base type for settings events, with no members declared here.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

sealed class SettingsEvent
