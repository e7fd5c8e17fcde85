/*
 * Turns incoming Firebase data messages into notifications that open MainActivity when tapped.
 * onMessageReceived validates the payload, builds a tag from its JSON "contTag" field, and passes
 * that tag to the activity as the "id" extra. Each notification gets a fresh id from
 * allocateNotificationId, whose counter lives in the default shared preferences.
 */
package com.bribevan.androidradio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {

    // Returns the next notification id, stored in preferences and wrapped to 0 at Integer.MAX_VALUE
    private static int allocateNotificationId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value the default is 0, so the first id handed out is 1.
        int notifId = sharedPreferences.getInt("PREFERENCE_LAST_NOTIF_ID", 0);
        notifId++;
        if (notifId == Integer.MAX_VALUE)
            notifId = 0;
        // apply() writes in the background, while the incremented value is returned at once.
        sharedPreferences.edit().putInt("PREFERENCE_LAST_NOTIF_ID", notifId).apply();
        return notifId;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Object messageTitle = remoteMessage.getData().get("title");
        Object messageBody = remoteMessage.getData().get("body");
        Object contTag = remoteMessage.getData().get("contTag");
        Object messageSound = remoteMessage.getData().get("sound");

        // A message missing any of title, body or contTag is dropped without a notification; sound
        // is optional.
        if (messageTitle != null && messageBody != null && contTag != null) {
            String messageTitleStr = messageTitle.toString();
            String messageBodyStr = messageBody.toString();
            JSONObject contTagJsonObject;
            try {
                // A contTag that is not a valid JSON object also drops the message.
                contTagJsonObject = new JSONObject(contTag.toString());
            } catch (JSONException e) {
                return;
            }
            // Absent keys fall back to null, which the check below treats like an empty value.
            String type = contTagJsonObject.optString("type", null);
            String id = contTagJsonObject.optString("id", null);
            String subtype = contTagJsonObject.optString("subtype", null);


            if (type == null || id == null || type.isEmpty() || id.isEmpty())
                return;

            subtype = subtype == null ? "" : subtype;

            // For example, type "song", no subtype and id "42" give "song_42"; subtype "x" would
            // give "songx_42".
            String notifTag = type + subtype + "_" + id;
            int generatedNotificationId = allocateNotificationId(this);
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // The action differs for each id, so PendingIntents that share request code 0 stay
            // distinct and FLAG_UPDATE_CURRENT does not overwrite another notification's extra.
            notificationIntent.setAction("RADIO_JAVAN_GENERAL_NOTIFICATION_" + generatedNotificationId);
            notificationIntent.putExtra("id", notifTag);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "my_channel_02");
            mBuilder.setSmallIcon(R.drawable.icon_notification_white);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher));
            mBuilder.setContentText(messageBodyStr);
            mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            mBuilder.setCategory("msg");
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setAutoCancel(true);
            // Only the exact string "true" turns on the custom sound.
            if (messageSound != null && messageSound.toString().equals("true"))
                mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131755008"));
            // A blank title leaves the content title unset.
            if (!messageTitleStr.trim().isEmpty())
                mBuilder.setContentTitle(messageTitleStr);
            // Posting under the allocated id adds a new notification rather than replacing an
            // earlier one.
            NotificationManagerCompat.from(this).notify(generatedNotificationId, mBuilder.build());
        }
    }
}
