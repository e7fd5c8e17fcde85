/*
 * Settings screen that gives its toolbar the notification settings title and places a new
 * NotificationSettingsFragment in the notification_settings_content container. Closing it plays
 * the slide-in-left and slide-out-right animations.
 */
package com.bribevan.androidradio.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bribevan.androidradio.R;

public class NotificationSettingsActivity extends AppCompatActivity {

	@Override
	public void finish() {
		super.finish();

		// Must follow super.finish() so that the slide animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notification_settings);

		Toolbar toolbar = findViewById(R.id.notification_settings_toolbar);
		TextView title = toolbar.findViewById(
			R.id.material_toolbar_title
		);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.notification_settings);

		setSupportActionBar(toolbar);

		androidx.appcompat.app.ActionBar actionBar = H();

		if ( actionBar != null ) {
			actionBar.s( false );
			actionBar.r( true );
		}

		// A new fragment is created on every onCreate, whether or not savedInstanceState is null.
		FragmentTransaction x = y().i();

		x.p(R.id.notification_settings_content, new NotificationSettingsFragment());
		x.h();
	}
}
