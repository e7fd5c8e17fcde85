/*
 * Binder interface giving its holder play, pause, stop and seeking in both directions.
 */
package com.bribevan.androidradio.services;

import android.os.IBinder;

public interface PlayerBinder extends IBinder {
    public void play();
    public void pause();
    public void stop();
    public void seekFoward();
    public void seekBackward();
}
