package com.bribevan.androidradio;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The expanded cast controller that CastOptionsProvider names for the cast notification and the
 * expanded controls.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
