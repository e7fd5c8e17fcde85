/*
 * A SettingsEvent with no data; every use shares one instance.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

object LaunchAudioVideoSettings : SettingsEvent()
