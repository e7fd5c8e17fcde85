/*
 * Posts and clears the single player notification. A lazily created shared instance must be given
 * an activity through setupNotificationManager before other calls. That call builds the pending
 * intents for opening the activity and for the stop, play/pause, next and previous broadcasts to
 * PlayerBroadcastReceiver, and creates the image cache. sendNotification reads track state from
 * RJApplication.getRJActivity().mBoundPlayerService and picks a cover image. It builds a
 * media-style, custom big-view or plain notification depending on platform level, posts it, and
 * passes the cover to the activity's updateMetadata. Failures are logged and the notification is
 * cleared.
 */
package com.bribevan.androidradio.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJActivity;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.images.NotificationImageDownloader;
import com.bribevan.androidradio.images.WebImageCache;
import com.bribevan.androidradio.services.PlayerBroadcastReceiver;

public final class RJNotificationManager {
    private static final String TAG = "RJNotificationManager";
    /**
     * Every post and cancel uses this one id, so each sendNotification replaces the previous
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    private Activity mActivity;
    private PendingIntent pendingOpenAppIntent;
    private PendingIntent stopPendingIntent;
    private PendingIntent pausePlayPendingIntent;
    private PendingIntent nextPendingIntent;
    private PendingIntent prevPendingIntent;
    private static RJNotificationManager instance = null;
    private WebImageCache webImageCache;

    protected RJNotificationManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RJNotificationManager getInstance() {
        if (instance == null) {
            instance = new RJNotificationManager();
        }
        return instance;
    }

    /**
     * Must run before sendNotification and the clear methods, which dereference mActivity and
     * webImageCache. Calling it again replaces the activity and the intents but keeps the first
     * cache.
     */
    public void setupNotificationManager(Activity activity) {
        mActivity = activity;
        if (webImageCache == null) {
            webImageCache = new WebImageCache(mActivity);
        }
        Intent openAppIntent = new Intent(mActivity, RJActivity.class).setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        openAppIntent.setAction("launchNowPlaying");
        pendingOpenAppIntent = PendingIntent.getActivity(mActivity, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent playerIntent = new Intent(mActivity, PlayerBroadcastReceiver.class);
        playerIntent.setAction(PlayerBroadcastReceiver.PlayerActions.STOP + "");
        // All four broadcast PendingIntents use request code 0 and the same target but different
        // actions. Android tells pending intents apart by their intent's action, so each stays
        // distinct. FLAG_UPDATE_CURRENT replaces the extras of an existing match.
        stopPendingIntent = PendingIntent.getBroadcast(mActivity.getApplicationContext(), 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        playerIntent = new Intent(mActivity, PlayerBroadcastReceiver.class);
        playerIntent.setAction(PlayerBroadcastReceiver.PlayerActions.PLAY_PAUSE + "");
        pausePlayPendingIntent = PendingIntent.getBroadcast(mActivity.getApplicationContext(), 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        playerIntent = new Intent(mActivity, PlayerBroadcastReceiver.class);
        playerIntent.setAction(PlayerBroadcastReceiver.PlayerActions.NEXT + "");
        nextPendingIntent = PendingIntent.getBroadcast(mActivity.getApplicationContext(), 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        playerIntent = new Intent(mActivity, PlayerBroadcastReceiver.class);
        playerIntent.setAction(PlayerBroadcastReceiver.PlayerActions.PREV + "");
        prevPendingIntent = PendingIntent.getBroadcast(mActivity.getApplicationContext(), 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void sendNotification() {
        sendNotification(null);
    }

    /**
     * Nothing is posted when getRJActivity() returns null. Without a supplied cover, the cache is
     * checked for the current photo URL first; only on a miss is NotificationImageDownloader run
     * and its result taken from get().
     */
    public void sendNotification(Bitmap photoCover) {
        try {
            if (RJApplication.getRJActivity() != null) {
                if (photoCover == null) {
                    photoCover = webImageCache.get(RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingPhotoUrl());
                    if (photoCover == null) {
                        photoCover = new NotificationImageDownloader(RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingPhotoUrl(), RJApplication.getRJActivity(), R.drawable.ic_launcher).execute().get();
                    }
                }
                NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(mActivity.NOTIFICATION_SERVICE);

                // Below API 21 this base notification is kept and extended with a custom big view
                // or a content intent; on 21 and later it is replaced entirely.
                Notification.Builder notificationBuilder = new Notification.Builder(mActivity).setContentTitle("Radio Javan Playing")
                        .setContentText(RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingArtist() + " - " + RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingSong());

                notificationBuilder.setSmallIcon(getNotificationIcon());
                notificationBuilder.setLargeIcon(photoCover);
                Notification notification = notificationBuilder.getNotification();

                // Icon and label show what a tap would do: Play while paused, Pause while playing.
                int iconResource = (RJApplication.getRJActivity().mBoundPlayerService.isPaused() ? R.drawable.icon_play_trans : R.drawable.icon_paused_trans);
                String playPauseLabel = (RJApplication.getRJActivity().mBoundPlayerService.isPaused() ? "Play" : "Pause");

                if (Build.VERSION.SDK_INT >= 21) {
                    // Seekable playback gets previous, play/pause and next actions, all three
                    // shown in compact view at indices 0, 1 and 2, and is linked to the activity's
                    // media session token.
                    if ( RJApplication.getRJActivity().mBoundPlayerService.canSeek() ) {
                        notification = new Notification.Builder(mActivity).setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setSmallIcon(getNotificationIcon())
                                .addAction(R.drawable.icon_rewind_trans, "Previous", prevPendingIntent)
                                .addAction(iconResource, playPauseLabel, pausePlayPendingIntent)
                                .addAction(R.drawable.icon_forward_trans, "Next", nextPendingIntent)
                                .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0, 1, 2).setMediaSession(RJApplication.getRJActivity().getMediaSessionToken()))
                                .setContentTitle(RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingArtist())
                                .setContentText(RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingSong())
                                .setLargeIcon(photoCover)
                                .setContentIntent(pendingOpenAppIntent)
                                .setShowWhen(false).build();
                    } else {
                        // For non-seekable streams, the single action carries the play/pause icon
                        // and label but sends STOP.
                        notification = new Notification.Builder(mActivity).setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setSmallIcon(getNotificationIcon())
                                .addAction(iconResource, playPauseLabel, stopPendingIntent)
                                .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0))
                                .setContentTitle(RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingArtist())
                                .setContentText(RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingSong())
                                .setLargeIcon(photoCover)
                                .setContentIntent(pendingOpenAppIntent)
                                .setShowWhen(false).build();
                    }
                } else {
                    // Jelly Bean and above attach the notification_view layout as the expanded
                    // view, and tapping the cover opens the activity.
                    if ( isBigNotificationSupported() ) {
                        RemoteViews contentView = new RemoteViews(mActivity.getApplicationContext().getPackageName(), R.layout.notification_view);
                        contentView.setTextViewText(R.id.notification_title, RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingArtist());
                        contentView.setTextViewText(R.id.notification_title2, RJApplication.getRJActivity().mBoundPlayerService.getCurrentlyPlayingSong());

                        contentView.setImageViewBitmap(R.id.notification_photo, photoCover);
                        contentView.setOnClickPendingIntent(R.id.notification_photo, pendingOpenAppIntent);
                        if ( RJApplication.getRJActivity().mBoundPlayerService.canSeek() ) {
                            contentView.setImageViewResource(R.id.notification_play_pause_player_btn, iconResource);
                            contentView.setViewVisibility(R.id.notification_ff_player_btn, View.VISIBLE);
                            contentView.setViewVisibility(R.id.notification_rwd_player_btn, View.VISIBLE);
                            contentView.setOnClickPendingIntent(R.id.notification_play_pause_player_btn, pausePlayPendingIntent);
                            contentView.setOnClickPendingIntent(R.id.notification_ff_player_btn, nextPendingIntent);
                            contentView.setOnClickPendingIntent(R.id.notification_rwd_player_btn, prevPendingIntent);
                        } else {
                            // As in the media-style branch, a non-seekable stream shows a pause
                            // icon whose tap sends STOP, and the skip buttons are hidden.
                            contentView.setImageViewResource(R.id.notification_play_pause_player_btn, R.drawable.icon_paused_trans);
                            contentView.setViewVisibility(R.id.notification_ff_player_btn, View.INVISIBLE);
                            contentView.setViewVisibility(R.id.notification_rwd_player_btn, View.INVISIBLE);
                            contentView.setOnClickPendingIntent(R.id.notification_play_pause_player_btn, stopPendingIntent);
                        }

                        notification.bigContentView = contentView;
                    } else {
                        // Below Jelly Bean, only a tap-to-open intent is added.
                        notification.contentIntent = pendingOpenAppIntent;
                    }
                }


                // While playing, FLAG_NO_CLEAR keeps clear-all from dismissing the notification;
                // once paused, it can be cleared.
                if (!RJApplication.getRJActivity().mBoundPlayerService.isPaused()) notification.flags |= Notification.FLAG_NO_CLEAR;
                notificationManager.notify(NOTIFICATION_ID, notification);
                RJApplication.getRJActivity().updateMetadata(photoCover);
            }
        } catch (Exception ex) {
            // Any exception is logged and the current notification is removed; clearNotification
            // catches its own errors, so this path does not throw.
            Log.e(TAG, ex.toString(), ex);
            clearNotification();
        }
    }

    private int getNotificationIcon() {
        // API 21 and later get the white icon variant; earlier levels get the standard
        // notification icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_notification_white : R.drawable.notification_icon;
    }

    public void clearNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(mActivity.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString(),ex);
        }
    }

    /**
     * Cancels id 1 and then every other notification this app has posted.
     */
    public void clearAllNotifications() {
        try {
            NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(mActivity.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager.cancelAll();
        } catch (Exception ex) {
            Log.e(TAG,ex.toString(),ex);
        }
    }
    
    /**
     * Same API 21 threshold that sendNotification uses for its media-style branch.
     */
    public boolean isAndroidMediaNotificationSupported() {
    	return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Same threshold that sendNotification uses below API 21 to decide whether to attach the
     * custom expanded view.
     */
    public boolean isBigNotificationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
