/*
 * Wraps ExoPlayer's PlayerNotificationManager for the playback service. The builder is configured
 * once at construction; the service then attaches a player with showNotificationForPlayer,
 * detaches it with hideNotification and forces a redraw with updateNotification. The
 * notification's text and art come from a MediaControllerCompat on the same session token, so they
 * follow the session's published metadata rather than the player's own. The inner adapter loads
 * art asynchronously, caches the last bitmap with its URI, and hands a newly loaded bitmap to the
 * library's callback.
 */
package com.bribevan.androidradio.media

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bribevan.androidradio.R
import com.bribevan.domain.MainDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Id under which PlayerNotificationManager posts and cancels this notification; the notification
 * listener is handed the same id.
 */
const val NOW_PLAYING_NOTIFICATION_ID = 0xb339

/**
 * The playback notification of [MusicLibraryService]: ExoPlayer's PlayerNotificationManager on the
 * service's media session, with the title, artist and art of the session's current item.
 */
internal class MusicNotificationManager(
    context: Context,
    sessionActivity: PendingIntent,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener,
    customActionReceiver: PlayerNotificationManager.CustomActionReceiver,
    private val scope: CoroutineScope,
    private val mainDispatcher: MainDispatcher,
) {
    /**
     * Controller on the service's own session; the description adapter reads title, subtitle and
     * art URI from its metadata.
     */
    private val controller = MediaControllerCompat(context, sessionToken)

    /**
     * Built once per instance; the channel id comes from a string resource, and the name and
     * description resources are used when the library creates the channel.
     */
    private val notificationManager: PlayerNotificationManager =
        PlayerNotificationManager.Builder(
            context,
            NOW_PLAYING_NOTIFICATION_ID,
            context.getString(R.string.media_playback_notification_channel_id),
        )
            .setChannelNameResourceId(R.string.now_playing_channel_name)
            .setChannelDescriptionResourceId(R.string.now_playing_channel_desc)
            .setMediaDescriptionAdapter(DescriptionAdapter(sessionActivity))
            .setNotificationListener(notificationListener)
            .setCustomActionReceiver(customActionReceiver)
            .build()
            .apply {
                // Ties the notification's media style to the session, so system media controls
                // treat it as this session's notification.
                setMediaSessionToken(sessionToken)
                setSmallIcon(R.drawable.rj_radio_small)
            }

    /**
     * Once a player is attached, the library posts the notification and updates it from that
     * player's state.
     */
    fun showNotificationForPlayer(player: Player) {
        notificationManager.setPlayer(player)
    }

    /**
     * Passing null detaches the player, and the library then cancels the notification.
     */
    fun hideNotification() {
        notificationManager.setPlayer(null)
    }

    /**
     * Needed when session metadata changes without a player event, because the adapter's values
     * are read only when the notification is rebuilt.
     */
    fun updateNotification() {
        notificationManager.invalidate()
    }

    /** Shows only the transport buttons the session enables; next also needs a skip left. */
    fun updateNotificationPlaybackOptions(enabledActions: Long, canSkip: Boolean) {
        // Example: with ACTION_SKIP_TO_NEXT set but canSkip false, next is hidden; previous,
        // fast-forward and rewind depend only on their own bits.
        notificationManager.setUseNextAction(canSkip && enabledActions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L)
        notificationManager.setUsePreviousAction(enabledActions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L)
        notificationManager.setUseFastForwardAction(enabledActions and PlaybackStateCompat.ACTION_FAST_FORWARD != 0L)
        notificationManager.setUseRewindAction(enabledActions and PlaybackStateCompat.ACTION_REWIND != 0L)
    }

    /**
     * Inner so that it can use the outer controller, scope and dispatcher.
     */
    private inner class DescriptionAdapter(
        private val sessionActivity: PendingIntent,
    ) : PlayerNotificationManager.MediaDescriptionAdapter {
        /**
         * URI of the art last requested; used to skip repeated loads and to drop a load that
         * finishes after the art changed.
         */
        private var iconUri: String? = null
        /**
         * Bitmap for iconUri once loaded; null while a load is running or after it failed.
         */
        private var icon: Bitmap? = null

        /**
         * An empty title stands in when the session has no metadata yet, because the title may not
         * be null.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence =
            controller.metadata?.description?.title ?: ""

        override fun getCurrentContentText(player: Player): CharSequence? =
            controller.metadata?.description?.subtitle

        override fun createCurrentContentIntent(player: Player): PendingIntent = sessionActivity

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback,
        ): Bitmap? {
            val uri = controller.metadata?.description?.iconUri?.toString()
            // The same URI returns the cached bitmap, or null while that load runs or after it
            // failed, with no new load; a missing URI keeps the last art.
            if (uri == null || uri == iconUri) return icon
            iconUri = uri
            // The URI is recorded before launching, so a repeat call for it does not start a
            // second load.
            icon = null
            // The art is fetched off the main thread and handed to the notification when it arrives.
            scope.launch(mainDispatcher.value) {
                val bitmap = withContext(Dispatchers.IO) {
                    // Any exception, such as a malformed URL or a network error, yields null and
                    // the bitmap is left unset.
                    runCatching { URL(uri).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
                }
                // Example: art A is loading, the metadata switches to B, and A finishes later; A
                // is dropped because iconUri is now B.
                if (bitmap != null && uri == iconUri) {
                    icon = bitmap
                    callback.onBitmap(bitmap)
                }
            }
            // Null shows no art for now; the bitmap arrives later through callback.onBitmap.
            return null
        }
    }
}
