/*
 * Builds the Cast settings for the app: a media notification with skip, play/pause and
 * stop-casting buttons, an expanded controller screen, and the receiver application id read from
 * string resources. The notification and the expanded controller both open
 * ExpandedControlsActivity, and the notification options are nested inside the media options,
 * which are nested inside the returned CastOptions.
 */
package com.bribevan.androidradio;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // The int array picks positions in the action list for the compact notification view: 1
        // and 3 select ACTION_TOGGLE_PLAYBACK and ACTION_STOP_CASTING out of the four actions, so
        // reordering the list changes which buttons show when the notification is collapsed.
        final NotificationOptions notificationOptions =
                new NotificationOptions.Builder()
                        .setActions(
                                Arrays.asList(
                                        MediaIntentReceiver.ACTION_SKIP_PREV,
                                        MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                                        MediaIntentReceiver.ACTION_SKIP_NEXT,
                                        MediaIntentReceiver.ACTION_STOP_CASTING),
                                new int[] {1, 3})
                        .setTargetActivityClassName(ExpandedControlsActivity.class.getName()).build();

        final CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName()).build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.cast_app_id))
                .setCastMediaOptions(mediaOptions).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
