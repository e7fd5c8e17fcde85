/*
 * Pairs a cached value with the time it was created.
 */
package com.bribevan.androidradio.network;

import java.util.Date;

public class CacheObj {
    public Object data;
    public Date timestamp;

    public CacheObj(Object data){
        this.data = data;
        this.timestamp = new Date();
    }
}
