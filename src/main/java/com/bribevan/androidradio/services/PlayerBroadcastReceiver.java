/*
 * Runs player commands that arrive as broadcasts whose action is a PlayerActions constant name,
 * such as those sent by the headset receiver and the notification buttons. Each command is
 * forwarded to the activity returned by RJApplication.getRJActivity(). When that is null, the
 * broadcast is dropped without logging.
 */
package com.bribevan.androidradio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bribevan.androidradio.RJActivity;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.utils.Log;

public class PlayerBroadcastReceiver extends BroadcastReceiver {
    final String TAG = "PlayerBroadcastReceiver";
    /**
     * Constant names double as intent action strings, so renaming one changes which broadcasts
     * match it on both the sending and receiving side.
     */
    public enum PlayerActions {
        PAUSE_IF_PLAYING,
        PLAY_PAUSE,
        PLAY,
        PAUSE,
        NEXT,
        PREV,
        STOP,
        FAST_FORWARD,
        REWIND
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "ACTION IS : " + action);
        RJActivity rj = RJApplication.getRJActivity();
        if ( rj != null ) {
            if ( PlayerActions.PLAY_PAUSE.toString().equalsIgnoreCase(action) ) {
                rj.togglePlayPause(null);
            }  else if ( PlayerActions.NEXT.toString().equalsIgnoreCase(action) ) {
                rj.seekPlayerToNext();
            }  else if ( PlayerActions.PREV.toString().equalsIgnoreCase(action) ) {
                rj.seekPlayerToPrev();
            }  else if ( PlayerActions.STOP.toString().equalsIgnoreCase(action) ) {
                rj.stopPlayer(null);
            }  else if ( PlayerActions.PAUSE_IF_PLAYING.toString().equalsIgnoreCase(action) || PlayerActions.PAUSE.toString().equalsIgnoreCase(action) ) {
                if ( rj.isPlayerPlaying() ) rj.pausePlayer();
            } else if (  PlayerActions.PLAY.toString().equalsIgnoreCase(action) ) {
                if ( rj.isPlayerPaused() ) rj.resumePlayer();
            } else if ( PlayerActions.FAST_FORWARD.toString().equalsIgnoreCase(action) ) {
                rj.fastForwardPlayer();
            } else if ( PlayerActions.REWIND.toString().equalsIgnoreCase(action) ) {
                rj.rewindPlayer();
            } else {
                Log.d(TAG,"ACTION IS NOT SUPPORTED");
            }
        }
    }
}
