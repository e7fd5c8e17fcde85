/*
 * Keeps one process-wide map from request URL to cached response, reached through getInstance. An
 * entry's lifetime is judged when it is read, against the policy the reader passes; expired
 * entries are deleted at that point. NetworkClient writes the map directly and calls
 * RemoveMyPlaylistFromCache before playlist edits.
 */
package com.bribevan.androidradio.network;

import android.support.annotation.Nullable;

import java.util.Date;
import java.util.HashMap;

public class NetworkClientCache {

    private static NetworkClientCache ourInstance = new NetworkClientCache();

    private NetworkClientCache() {
    }

    public enum CachePolicy {
        NO_CACHE,
        EXPIRES_IN_1MIN,
        EXPIRES_IN_3MIN
    }

    public HashMap<String, CacheObj> mCache = new HashMap<String, CacheObj>();

    public static NetworkClientCache getInstance() {
        return ourInstance;
    }

    public boolean IsInCache(final String url, final CachePolicy cachePolicy) {
        // NO_CACHE always reports a miss without touching the map, even when an entry exists.
        if (cachePolicy == CachePolicy.NO_CACHE || !mCache.containsKey(url)) {
            return false;
        }
        final CacheObj obj = mCache.get(url);
        final Date now = new Date();
        final long diff = now.getTime() - obj.timestamp.getTime();
        // Age is in milliseconds, e.g. 200,000 ms exceeds the 180,000 ms three-minute limit, so
        // the entry is removed and false is returned.
        if (CachePolicy.EXPIRES_IN_1MIN == cachePolicy && diff > 1 * 60 * 1000) {
            mCache.remove(url);
        } else if (CachePolicy.EXPIRES_IN_3MIN == cachePolicy && diff > 3 * 60 * 1000) {
            mCache.remove(url);
        } else {
            return true;
        }
        return false;
    }

    @Nullable
    public Object GetCache(final String url, final CachePolicy cachePolicy) {
        final boolean isInCache = IsInCache(url, cachePolicy);
        return isInCache ? mCache.get(url).data : null;
    }

    public void RemoveMyPlaylistFromCache(){
        // Rebuilds the exact keys the "my playlists" fetches use and deletes them if they are
        // present.
        String url = NetworkClient.BASE_SERVICE_URL + NetworkClient.API2_MP3_PLAYLISTS_WITH_ITEMS_TYPE_MYPLAYLISTS;
        if(mCache.containsKey(url)) {
            mCache.remove(url);
        }
        url = NetworkClient.BASE_SERVICE_URL + NetworkClient.API2_VIDEO_PLAYLISTS_WITH_ITEMS_TYPE_MYPLAYLISTS;
        if(mCache.containsKey(url)) {
            mCache.remove(url);
        }
    }
}
