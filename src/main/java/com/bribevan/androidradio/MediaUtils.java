package com.bribevan.androidradio;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.C;

public class MediaUtils {
    /**
     * Checks whether the given action is among the actions the playback state supports.
     */
    public static boolean isActionSupported(PlaybackStateCompat state,long action) {
        // This tests bits, so a mask of several actions is true when any one of them is supported,
        // not all of them. A null state throws.
        return (state.getActions()&action)!=0;
    }

    public static boolean isLiveStream(MediaMetadataCompat metadataCompat){
        // Null metadata counts as not live.
        boolean islive=false;
        if (metadataCompat != null) {
            // A missing duration key reads as 0, which is not live.
            long duration=metadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            // an unset or unknown duration marks a live stream
            islive= duration==C.TIME_UNSET || duration==PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        }
        return islive;
    }
}
