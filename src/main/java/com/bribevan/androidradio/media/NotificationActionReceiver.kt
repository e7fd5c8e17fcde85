/*
 * Supplies the like, dislike and stop buttons for an ExoPlayer media notification and passes taps
 * on them to a callback. createCustomActions builds every action once, each with a broadcast
 * PendingIntent tied to the notification instance. getCustomActions then picks, per player state,
 * which of those keys to show, and onCustomAction hands the tapped key to onHandleAction. When
 * actions are derived from the playback state, both the action map and the key list stay empty.
 */
package com.bribevan.androidradio.media

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.bribevan.androidradio.media.item.ext.commandEnabled

internal class NotificationActionReceiver(
    private val areActionsDerivedFromPlaybackState: Boolean,
    private val onHandleAction: (player: Player, action: String) -> Unit,
    private val getCurrentMetadata: (player: Player) -> MediaMetadataCompat
) : PlayerNotificationManager.CustomActionReceiver {

    override fun createCustomActions(
        context: Context,
        instanceId: Int
    ): MutableMap<String, NotificationCompat.Action> {
        // With the flag set no actions are built, and getCustomActions checks the same flag, so it
        // never names a key missing from this map.
        return if (areActionsDerivedFromPlaybackState) {
            mutableMapOf()
        } else {
            mutableMapOf(
                ACTION_UP_VOTE to NotificationCompat.Action(
                    com.bribevan.core.designsystem.R.drawable.ic_favorite_border,
                    "like",
                    createPendingIntent(context, ACTION_UP_VOTE, instanceId)),
                ACTION_DOWN_VOTE to NotificationCompat.Action(
                    com.bribevan.core.designsystem.R.drawable.ic_favorite,
                    "dislike",
                    createPendingIntent(context, ACTION_DOWN_VOTE, instanceId)),
                ACTION_STOP_PLAYBACK to NotificationCompat.Action(
                    com.bribevan.androidradio.R.drawable.ic_stop,
                    "stop",
                    createPendingIntent(context, ACTION_STOP_PLAYBACK, instanceId))
            )
        }
    }

    override fun getCustomActions(player: Player): MutableList<String> {
        return mutableListOf<String>().apply {
            if (!areActionsDerivedFromPlaybackState) {
                if (!player.isPlayingAudioAds()) {
                    // A missing liked key reads as 0, so the up-vote button is shown; any positive
                    // value shows down-vote instead.
                    if (getCurrentMetadata(player).getLong(METADATA_KEY_MEDIA_LIKED) > 0) {
                        add(ACTION_DOWN_VOTE)
                    } else {
                        add(ACTION_UP_VOTE)
                    }
                }
                // During an audio ad neither the vote nor the stop action is added, so the
                // notification shows no custom actions at all.
                if (player.commandEnabled(Player.COMMAND_STOP)) {
                    if (!player.isPlayingAudioAds()) {
                        add(ACTION_STOP_PLAYBACK)
                    }
                }
            }
        }
    }

    override fun onCustomAction(player: Player, action: String, intent: Intent) {
        onHandleAction(player, action)
    }

    /**
     * Setting the package keeps the broadcast inside this app. The instance id is both the extra
     * and the request code, so each notification instance gets its own PendingIntent per action.
     * FLAG_UPDATE_CURRENT refreshes the extras of a matching one instead of keeping stale ones.
     */
    private fun createPendingIntent(context: Context, action: String, instanceId: Int): PendingIntent {
        val intent = Intent(action).apply {
            setPackage(context.packageName)
            putExtra(EXTRA_INSTANCE_ID, instanceId)
        }
        return PendingIntent.getBroadcast(
            context,
            instanceId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private companion object {
        const val ACTION_UP_VOTE = "ACTION_UP_VOTE"
        const val ACTION_DOWN_VOTE = "ACTION_DOWN_VOTE"
        const val ACTION_STOP_PLAYBACK = "ACTION_STOP_PLAYBACK"
        const val METADATA_KEY_MEDIA_LIKED = "com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED"
        const val EXTRA_INSTANCE_ID = "INSTANCE_ID"
    }
}
