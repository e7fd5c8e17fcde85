package com.bribevan.androidradio.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.gms.cast.framework.CastContext
import com.bribevan.androidradio.BuildConfig
import com.bribevan.androidradio.R
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class MusicLibraryService : MediaBrowserServiceCompat(), KoinComponent {

    internal lateinit var currentPlayer: Player
    internal lateinit var mediaSession: MediaSessionCompat
    internal lateinit var mediaSessionConnector: MediaSessionConnector
    internal lateinit var notificationManager: MusicNotificationManager
    private lateinit var packageValidator: PackageValidator

    /**
     * Media controls are derived from playback state only on API 26 or newer, and only in debug
     * builds.
     */
    private val areMediaControlsDerivedFromPlaybackState =
        Build.VERSION.SDK_INT >= 26 && BuildConfig.DEBUG

    private val serviceScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    private val actionProviderList: List<MediaSessionConnector.CustomActionProvider> =
        mutableListOf()

    private inner class RatingCallbacks : MediaSessionConnector.RatingCallback {
        override fun onSetRating(player: Player, rating: RatingCompat) {
            // The overload without extras forwards null, so both rating paths go through
            // rateItemAndRefresh.
            onSetRating(player, rating, null)
        }

        override fun onSetRating(player: Player, rating: RatingCompat, extras: Bundle?) {
            rateItemAndRefresh(player, rating, extras)
        }

        // Returning false leaves every command unhandled by this callback.
        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
            ?.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL)

        // The search and the send share one iterator, so sending carries on after the first
        // accepting sink. Each message therefore takes a fresh iterator.
        val createIterator = LogSinks.sinks.iterator()
        Log.firstAcceptingSink(
            createIterator, LogDestination.LocalAndRemote, LogPriority.Info, "MusicLibraryService"
        )?.let { sink ->
            Log.sendToSinks(
                sink, createIterator, LogDestination.LocalAndRemote, LogPriority.Info,
                "MusicLibraryService", "onCreate()", null
            )
        }

        mediaSession = MediaSessionCompat(this, "MusicLibraryService").apply {
            setSessionActivity(createSessionActivity())
        }
        // The session must be active to receive media button and transport control events.
        mediaSession.isActive = true
        // MediaBrowserServiceCompat accepts the session token only once. Browsing clients cannot
        // connect until it is set.
        sessionToken = mediaSession.sessionToken

        notificationManager = MusicNotificationManager(
            this,
            createSessionActivity(),
            mediaSession.sessionToken,
            PlayerNotificationListener(),
            NotificationActionReceiver(
                areMediaControlsDerivedFromPlaybackState,
                { player, action ->
                    val actionIterator = LogSinks.sinks.iterator()
                    Log.firstAcceptingSink(
                        actionIterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService"
                    )?.let { sink ->
                        Log.sendToSinks(
                            sink, actionIterator, LogDestination.Local, LogPriority.Debug,
                            "MusicLibraryService", "onCustomAction action=`$action`", null
                        )
                    }
                    // Any action other than these three is logged and then ignored.
                    when (action) {
                        "ACTION_DOWN_VOTE" ->
                            rateItemAndRefresh(player, RatingCompat.newHeartRating(false), null)
                        "ACTION_UP_VOTE" ->
                            rateItemAndRefresh(player, RatingCompat.newHeartRating(true), null)
                        "ACTION_STOP_PLAYBACK" -> stopActionClicked()
                    }
                },
                { player -> metadataProvider.getMetadata(player) }
            ),
            appScope,
            mainDispatcher
        )

        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setPlaybackPreparer(PlaybackPreparer())
        }
        mediaSessionConnector.setRatingCallback(RatingCallbacks())
        mediaSessionConnector.setMediaMetadataProvider(metadataProvider)
        mediaSessionConnector.setCustomActionProviders(*actionProviderList.toTypedArray())
        // Equalizer gain commands from controllers reach the service through this receiver.
        mediaSessionConnector.registerCustomCommandReceiver(SetEqualizerLiveGainsCommandReceiver())

        // No player exists yet, so null is passed as the previous one. This must run before
        // showing the notification, which reads currentPlayer.
        switchToPlayer(null, exoPlayer)
        setupAudioEffects(
            exoPlayer.audioSessionId,
            exoPlayer.audioFormat?.channelCount?.takeIf { it > 0 }
        )

        notificationManager.showNotificationForPlayer(currentPlayer.routedThroughSessionForNotification())

        // The executor runs callbacks inline on the thread that completes the task.
        CastContext.getSharedInstance(this) { runnable -> runnable.run() }
            .addOnCompleteListener { task -> onCastContextReady(task) }

        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

        appScope.launch {
            myMusicLibraryRepository.eventBus.collect { event ->
                handleMyMusicLibraryEvent(event)
            }
        }
        appScope.launch {
            downloadedMediaLibrary.downloadsEventBus.collect { event ->
                handleDownloadEvent(event)
            }
        }
        appScope.launch(mainDispatcher) {
            pref.normalizeAudioSettingStream.collect { setting ->
                applyNormalizeAudioSetting(setting)
            }
        }
        serviceScope.launch {
            pref.equalizerSettingsStream.collect { settings ->
                applyEqualizerSettings(settings)
            }
        }
        serviceScope.launch {
            // skip the current state, only react to later changes
            networkRepository.state.drop(1).collect { state ->
                handleNetworkState(state)
            }
        }
    }
}
