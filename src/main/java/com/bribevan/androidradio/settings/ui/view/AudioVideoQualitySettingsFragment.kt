/*
 * Settings screen that fills itself with the audio and video quality preferences from XML and,
 * once its view exists, makes the layout's toolbar the activity's action bar with its own title
 * text and an up arrow.
 */
package com.bribevan.androidradio.settings.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.appbar.MaterialToolbar
import com.bribevan.androidradio.R

class AudioVideoQualitySettingsFragment : PreferenceFragmentCompat(){
    companion object{
        fun newInstance()= AudioVideoQualitySettingsFragment()}
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // rootKey is not used, so the whole preference tree in the resource is shown.
        addPreferencesFromResource(R.xml.audio_video_quality_preferences)}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar=view.findViewById<MaterialToolbar>(R.id.settings_toolbar)
        toolbar.findViewById<TextView>(R.id.material_toolbar_title).apply {
            visibility=View.VISIBLE
            setText(R.string.audio_and_video_quality)
        }
        // The cast throws unless the host is an AppCompatActivity, and supportActionBar is only
        // read after setSupportActionBar has run.
        val activity=(requireActivity() as AppCompatActivity).apply {setSupportActionBar(toolbar)}
        val actionBar= activity.supportActionBar
        actionBar?.apply{
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)}}}
