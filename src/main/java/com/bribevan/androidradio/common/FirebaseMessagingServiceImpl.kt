/*
 * Turns incoming push messages into system notifications that open MainActivity. onMessageReceived
 * passes each message to sendNotification. That method drops the message unless it has a title, a
 * body and a parseable contTag with a non-empty type and id. Notification ids come from a counter
 * kept in default shared preferences, so notifications posted one after another get different ids.
 * New push tokens are only logged.
 */
package com.bribevan.androidradio.common

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bribevan.androidradio.MainActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.CrashUtil
import org.json.JSONException
import org.json.JSONObject

class FirebaseMessagingServiceImpl : FirebaseMessagingService() {

    /**
     * Created on first use, after the service has its base context; calling from(this) while
     * fields are initialised would run before that context exists.
     */
    private val notificationManager by lazy { NotificationManagerCompat.from(this) }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        sendNotification(message)
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // A missing title, body or contTag drops the message silently; an empty title still passes
        // and only skips setContentTitle below.
        val title = data["title"] ?: return
        val message = data["body"] ?: return
        val contTag: String = data["contTag"] ?: return
        val sound: String? = data["sound"]

        // contTag is a JSON object holding the content's "type", "subtype" and "id"
        var contJo: JSONObject? = null
        // Malformed JSON is swallowed and leaves contJo null, so the next check drops the message.
        try {
            contJo = JSONObject(contTag)
        } catch (e: JSONException) {
        }

        if (contJo == null) {
            return
        }

        val type = contJo.optString("type", "")

        if (type.isEmpty()) {
            return
        }

        val id = contJo.optString("id", "")

        if (id.isEmpty()) {
            return
        }

        // optString gives "" when subtype is absent, so it then adds nothing to the tag.
        val subType: String? = contJo.optString("subtype", "")

        // For example, type "a", subtype "b" and id "7" give "ab_7"; with no subtype the tag is
        // "a_7".
        val notificationTag = type + subType + "_" + id

        val context: Context = this

        // Fetched before the intent is built, because the same id goes into the intent action and
        // into notify below.
        val notificationId = getNextNotificationId(context)

        val notificationIntent = Intent(context, MainActivity::class.java)
        // A unique action per notification keeps each PendingIntent distinct
        notificationIntent.action = "RADIO_JAVAN_GENERAL_NOTIFICATION_$notificationId"
        // MainActivity reads "id" to open the item the notification points to
        notificationIntent.putExtra("id", notificationTag)
        val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Only the exact string "true" selects my_channel_03, and the same test later adds the
        // custom sound; a missing sound or any other value uses my_channel_02.
        val channelId: String = when {
            sound != null && sound == "true" -> "my_channel_03"
            else -> "my_channel_02"
        }

        //Small Icon must be set otherwise the notification just won't show up at all
        val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon_notification_white)
                .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.mipmap.ic_launcher_rj))
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

        if (title.isNotEmpty()) {
            builder.setContentTitle(title)
        }

        if (sound != null && sound == "true") {
            builder.setSound(Uri.parse("android.resource://" + packageName + "/2131755008"))
        }

        // Each call uses a fresh id, so a new notification is added instead of replacing the
        // previous one.
        getNotificationManager().notify(notificationId, builder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is only written to the log under TAG; nothing here sends it anywhere.
        CrashUtil.log("onNewToken=$token", TAG)
    }

    /**
     * Reads the last id (0 if none), adds one, wraps to 0 on reaching Int.MAX_VALUE, and stores
     * the result. The first call returns 1. apply() writes in the background, while the value is
     * returned at once.
     */
    private fun getNextNotificationId(context: Context): Int {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        var lastKnownId = sharedPref.getInt(PREFERENCE_LAST_NOTIF_ID, 0)
        lastKnownId++
        if (lastKnownId == Int.MAX_VALUE) {
            lastKnownId = 0
        }
        sharedPref.edit().putInt(PREFERENCE_LAST_NOTIF_ID, lastKnownId).apply()
        return lastKnownId
    }

    private fun getNotificationManager(): NotificationManagerCompat {
        return notificationManager
    }
}
