/*
 * Callbacks for playback start, seek progress (position and duration), track info change, pause,
 * resume and finish.
 */
package com.bribevan.androidradio.services;

public interface PlayerListener {
    public void onPlaybackStarted();
    public void onPlaybackSeek(int currentSeek, int duration);
    public void onPlaybackInfoChanged(String info1, String info2, String photoUrl);
    public void onPlaybackPaused();
    public void onPlaybackResumed();
    public void onPlaybackFinished();

}
