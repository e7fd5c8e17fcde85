/*
 * Shows the notification preferences screen: a titled toolbar with an up arrow above a container
 * that NotificationSettingsFragment fills.
 */
package com.bribevan.androidradio;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bribevan.androidradio.fragments.NotificationSettingsFragment;

public class NotificationSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_settings);

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.notification_settings_toolbar);
        toolbar.setTitle("Notification Settings");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses the framework fragment manager rather than the support one; replace swaps out
        // whatever the container holds, so recreating the activity installs a fresh fragment.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.notification_settings_content, new
                        NotificationSettingsFragment())
                .commit();
    }
}
