/*
 * Callbacks for the volume being turned down or up.
 */
package com.bribevan.androidradio.services;

public interface VolumeListener {
    public void onVolumeDown();
    public void onVolumeUp();
}
