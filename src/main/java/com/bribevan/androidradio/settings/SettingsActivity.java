/*
 * Top-level settings screen that gives its toolbar the settings title and places the fragment from
 * SettingsFragment.newInstance in the settings_content container.
 */
package com.bribevan.androidradio.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bribevan.androidradio.R;

/**
 * Unlike the audio/video and notification screens, finish is not overridden here, so closing uses
 * the default transition.
 */
public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(
		Bundle savedInstanceState
	) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = findViewById(R.id.settings_toolbar);
		TextView title = toolbar.findViewById(R.id.material_toolbar_title);
		title.setText(R.string.settings);
		title.setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar actionBar = H();
		if ( actionBar != null ) {
			actionBar.s( false );
			actionBar.r( true );
		}
		// The fragment is built on every onCreate, including when the activity is recreated.
		FragmentTransaction x = y().i();
		x.p(R.id.settings_content, SettingsFragment.newInstance());
		x.h();
	}
}
