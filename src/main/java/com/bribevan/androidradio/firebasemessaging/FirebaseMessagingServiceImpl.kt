/*
 * Handles incoming Firebase Cloud Messaging traffic and token refreshes. A data message with a
 * "server" key updates or clears the alternate server URL in the injected preferences. Any other
 * non-empty data message, if the user is logged in, becomes a notification that opens
 * MainLauncherActivity with the content id, type and subtype as extras. A refreshed token is
 * passed to the RegisterFCMToken use case along with device and app version details. Logging goes
 * through small helpers that set the priority and destination, then hand off to LogSinks.
 */
package com.bribevan.androidradio.firebasemessaging

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bribevan.androidradio.BuildConfig
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.usecase.RegisterFCMToken
import com.bribevan.utils.kotlin.ext.ensureTrailingSlash
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Log tag used by every log call in this class.
 */
private const val TAG = "RJMessagingService"

class FirebaseMessagingServiceImpl : FirebaseMessagingService(), KoinComponent {

    /**
     * Lazy, so the manager is only created from the service context when the first notification is
     * posted.
     */
    private val notificationManager by lazy { NotificationManagerCompat.from(this) }
    /**
     * Injected through Koin because the system, not app code, creates the service instance.
     */
    private val registerFCMToken: RegisterFCMToken by inject()
    /**
     * Supplies isLoggedIn, which gates push notifications, and serverAltFromPush, which stores the
     * pushed URL.
     */
    private val pref: GlobalPreferencesRepository by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        logi(TAG, "From: ${message.from}")
        logd(TAG, "Message data keys: ${message.data.keys}")

        // Messages without a data payload are ignored, so a notification-only payload does nothing
        // here.
        if (message.data.isNotEmpty()) {
            // The server key takes precedence: a message carrying both "server" and push keys only
            // updates the URL and shows no notification.
            if (message.data.containsKey("server")) {
                // Server key: store the alternate server URL (or clear it when empty)
                processServerPayload(message)
            } else {
                // When the user is logged out, the push is dropped without logging.
                if (pref.isLoggedIn) {
                    // Push notifications
                    processPushNotificationPayload(message)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        logi(TAG, "FCM registration token refreshed")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        // Arguments are positional, so their order must match the RegisterFCMToken invoke
        // signature.
        registerFCMToken(
            token,
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.RELEASE,
            BuildConfig.VERSION_NAME
        )
    }

    private fun processPushNotificationPayload(message: RemoteMessage) {
        // Data payload keys: title, body, sound, contTag
        var title = ""
        message.data["title"]?.let {
            title = it
        }

        var body = ""
        message.data["body"]?.let {
            body = it
        }

        var contTag = ""
        message.data["contTag"]?.let {
            contTag = it
        }

        var sound = "false"
        message.data["sound"]?.let {
            sound = it
        }
        // Sound is enabled only by the exact string "true"; "True" or "1" give a silent
        // notification.
        val playSound = sound == "true"

        // An absent contTag stays "", which JSONObject rejects with JSONException, so a push
        // without contTag is dropped here as well as a malformed one.
        val contJson = try {
            JSONObject(contTag)
        } catch (e: JSONException) {
            logw(TAG, "Push dropped: invalid contTag JSON", e)
            null
        } ?: return

        var type = ""
        contJson.optString("type", "")?.let {
            type = it
        }

        var id = ""
        contJson.optString("id", "")?.let {
            id = it
        }

        // Both id and type are required because they are the extras that identify what the
        // notification opens; subtype is optional.
        if (id.isEmpty() || type.isEmpty()) {
            logw(TAG, "Push dropped: missing id or type")
            return
        }

        var subType = ""
        contJson.optString("subtype", "")?.let {
            subType = it
        }

        // An empty thumburl is treated as no image, so no download is attempted.
        val imageUrl = contJson.optString("thumburl", "")?.takeIf { it.isNotEmpty() }

        sendNotification(
            title,
            body,
            playSound,
            imageUrl,
            id,
            type,
            subType.takeIf { it.isNotEmpty() }
        )
    }

    private fun processServerPayload(message: RemoteMessage) {
        val server = message.data["server"]
        // A non-empty value is stored with a trailing slash, e.g. one ending in "/api" is saved
        // ending in "/api/"; an empty or absent value clears the stored URL.
        if (!server.isNullOrEmpty()) {
            pref.serverAltFromPush = server.ensureTrailingSlash()
            logi(TAG, "Server alt URL from push set")
        } else {
            pref.serverAltFromPush = null
            logi(TAG, "Server alt URL from push cleared")
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title      FCM message title received.
     * @param body       FCM message body received.
     * @param playSound  Whether the notification plays a sound.
     * @param imageUrl   URL of the image shown as the large icon, or null.
     * @param id         ID of the content the notification opens.
     * @param type       Type of the content the notification opens.
     * @param subtype    Subtype of the content, or null if there is none.
     */
    fun sendNotification(
        title: String,
        body: String,
        playSound: Boolean,
        imageUrl: String?,
        id: String,
        type: String,
        subtype: String?
    ) {
        val intent = Intent(this, MainLauncherActivity::class.java)
        intent.action = FCM_NOTIFICATION_ACTION
        intent.putExtra(FCM_EXTRA_ID, id)
        intent.putExtra(FCM_EXTRA_SUBTYPE, subtype)
        intent.putExtra(FCM_EXTRA_TYPE, type)
        // If MainLauncherActivity is already in the task, the activities above it are cleared and
        // it receives this intent.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        // The current time truncated to Int serves as the request code, so successive
        // notifications get distinct PendingIntents and do not overwrite each other's extras.
        val uniqueInt = System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(
            this,
            uniqueInt,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // On Android 8 and later, sound is a channel setting, so the sound choice is made by
        // picking one of two channels.
        val notificationChannelId = if (playSound) {
            getString(R.string.fcm_notification_channel_id_with_sound)
        } else {
            getString(R.string.default_fcm_notification_channel_id)
        }

        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
            .setSmallIcon(R.drawable.ic_logo_black)
            .setColor(ContextCompat.getColor(this, R.color.ruby_red))
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setContentIntent(pendingIntent)

        // Load a large image if that's the case
        val bitmap = if (imageUrl != null) {
            // The download blocks the calling thread. On failure it yields null, and the
            // notification is posted without a large icon.
            getBitmapFromUrl(imageUrl)
        } else {
            null
        }

        bitmap?.let {
            notificationBuilder.setLargeIcon(it)
        }

        // If permission is missing, the notification is built but discarded, with only a warning
        // logged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // The notification id is also taken from the time, so each push posts a separate
            // notification rather than replacing the last one.
            notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
        } else {
            logw(TAG, "Notification not posted: notifications disabled or denied")
        }
    }

    /**
     * Any exception (a bad URL, an HTTP or IO error) returns null, and decodeStream also returns
     * null when the bytes are not an image.
     */
    private fun getBitmapFromUrl(imageUrl: String): Bitmap? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                // use closes the stream and finally disconnects, even when decoding throws.
                connection.inputStream.use { input ->
                    BitmapFactory.decodeStream(input)
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            logw(TAG, "Error loading notification image", e)
            null
        }
    }

    /**
     * Info and warning messages go to local and remote sinks; debug output stays local, so message
     * data keys are not sent off the device.
     */
    private fun logi(tag: String, message: String) =
        log(LogPriority.Info, LogDestination.LocalAndRemote, tag, message, null)

    private fun logd(tag: String, message: String) =
        log(LogPriority.Debug, LogDestination.Local, tag, message, null)

    private fun logw(tag: String, message: String, throwable: Throwable? = null) =
        log(LogPriority.Warn, LogDestination.LocalAndRemote, tag, message, throwable)

    // Routes a message through the registered log sinks, starting at the first one that accepts it
    private fun log(
        priority: LogPriority,
        destination: LogDestination,
        tag: String,
        message: String,
        throwable: Throwable?
    ) {
        val iterator = LogSinks.sinks.iterator()
        // If no sink accepts this destination, priority and tag, the message is dropped.
        val sink = Log.firstAcceptingSink(iterator, destination, priority, tag) ?: return
        Log.sendToSinks(sink, iterator, destination, priority, tag, message, throwable)
    }

    /**
     * The action and extra keys put on the launch intent; any code that reads that intent must use
     * these same strings.
     */
    companion object {
        const val FCM_NOTIFICATION_ACTION = "RADIO_JAVAN_GENERAL_NOTIFICATION"
        const val FCM_EXTRA_ID = "FMC.EXTRA_ID"
        const val FCM_EXTRA_SUBTYPE = "FMC.EXTRA_SUBTYPE"
        const val FCM_EXTRA_TYPE = "FMC.EXTRA_TYPE"
    }
}
