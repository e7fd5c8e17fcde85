/*
 * Callback giving either a parsed JSON object or the error.
 */
package com.bribevan.androidradio.network;

import org.json.JSONObject;

public interface JsonResponseListener {

    public void success(JSONObject jsonObject);
    public void failure(Throwable e);
}
