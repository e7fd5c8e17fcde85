/*
 * Turns system headset and media-button broadcasts into player commands. onReceive builds an
 * explicit intent addressed to PlayerBroadcastReceiver. Depending on the incoming action, it sets
 * that intent's action to the name of a PlayerActions constant and broadcasts it. Media-button
 * events are decoded by HandleMediaButtons, which fills in and sends the same intent. Any other
 * action is only logged.
 */
package com.bribevan.androidradio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.bribevan.androidradio.utils.Log;

public class HeadphoneBroadcastReceiver extends BroadcastReceiver {
    final String TAG = "HeadphoneBroadcastReceiver";

    public HeadphoneBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "ACTION IS : " + action);
        // The intent is explicit, so only PlayerBroadcastReceiver gets it; its action is the enum
        // constant's name, made by concatenating an empty string, and the receiver matches it back
        // with equalsIgnoreCase.
        Intent intentToSend = new Intent(context,PlayerBroadcastReceiver.class);
        // Audio becoming noisy, for example when headphones are unplugged, requests a pause that
        // the receiver applies only while something is playing.
        if ( AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action) ) {
            Log.d(TAG,"Headset is unplugged");
            intentToSend.setAction(PlayerBroadcastReceiver.PlayerActions.PAUSE_IF_PLAYING + "");
            context.sendBroadcast(intentToSend);
        } else if (Intent.ACTION_MEDIA_BUTTON.equalsIgnoreCase(action) ){
            HandleMediaButtons(context,intent,intentToSend);
        } else {
            Log.d(TAG,"ACTION IS NOT SUPPORTED");
        }
    }

    /**
     * Public and static, so any caller holding a media-button intent can reuse it; it overwrites
     * the action of the supplied intentToSend and broadcasts it. A null context, intent or key
     * event ends the call after a log line, with nothing sent.
     */
    public static void HandleMediaButtons(Context context,Intent intent,Intent intentToSend) {
        if ( context == null ) {
            Log.d("HandleMediaButtons","CONTEXT IS NULL");
            return;
        }

        if ( intent == null ) {
            Log.d("HandleMediaButtons","INTENT IS NULL");
            return;
        }

        KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if ( event == null ) {
            Log.d("HandleMediaButtons","EVENT IS NULL");
            return;
        }

        // A button press arrives as a down event and an up event; acting only on up sends one
        // command per press.
        if ( event.getAction() == KeyEvent.ACTION_UP ) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    intentToSend.setAction(PlayerBroadcastReceiver.PlayerActions.PLAY + "");
                    context.sendBroadcast(intentToSend);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    intentToSend.setAction(PlayerBroadcastReceiver.PlayerActions.PAUSE + "");
                    context.sendBroadcast(intentToSend);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    intentToSend.setAction(PlayerBroadcastReceiver.PlayerActions.PLAY_PAUSE + "");
                    context.sendBroadcast(intentToSend);
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    intentToSend.setAction(PlayerBroadcastReceiver.PlayerActions.FAST_FORWARD + "");
                    context.sendBroadcast(intentToSend);
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    intentToSend.setAction(PlayerBroadcastReceiver.PlayerActions.REWIND + "");
                    context.sendBroadcast(intentToSend);
                    break;
                // Stop, close, eject, audio-track and all unlisted key codes send nothing.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    intentToSend.setAction(PlayerBroadcastReceiver.PlayerActions.NEXT + "");
                    context.sendBroadcast(intentToSend);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    intentToSend.setAction(PlayerBroadcastReceiver.PlayerActions.PREV + "");
                    context.sendBroadcast(intentToSend);
                    break;
                case KeyEvent.KEYCODE_MEDIA_CLOSE:
                case KeyEvent.KEYCODE_MEDIA_EJECT:
                case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                default:
                    break;
            }
        }

    }

}
