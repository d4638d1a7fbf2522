/*
 * Checks internet reach with a GET to a fixed absolute address, so the stored event base URL is
 * bypassed; the outcome reaches the callback within the 10-second timeout.
 */
package com.zenvevex.checkinapp.net.request.request;

import android.content.Context;

import com.zenvevex.checkinapp.net.request.request.base.Request;

/**
 * Ping request class
 *
 */
public class PingRequest extends Request {

    public PingRequest(final Context context, Callback callback) {
        super(context, callback);
        setTimeoutSeconds(10);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        get("https://ping.example/ping/internet-ping.json");
        return null;
    }
}
