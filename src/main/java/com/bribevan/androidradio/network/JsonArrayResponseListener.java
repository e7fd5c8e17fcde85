/*
 * Callback giving either a parsed JSON array or the error.
 */
package com.bribevan.androidradio.network;

import org.json.JSONArray;

public interface JsonArrayResponseListener {
    public void success(JSONArray jsonArray);
    public void failure(Throwable e);
}
