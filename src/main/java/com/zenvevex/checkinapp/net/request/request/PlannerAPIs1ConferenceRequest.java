/*
 * Fetches the current conference with a GET to a path resolved against the stored event base URL;
 * the callback receives the raw body text or an error.
 */
package com.zenvevex.checkinapp.net.request.request;

import android.content.Context;

import com.zenvevex.checkinapp.net.request.request.base.Request;

public class PlannerAPIs1ConferenceRequest extends Request {

    public PlannerAPIs1ConferenceRequest(Context context, Callback callback) {
        super(context, callback);
        setTimeoutSeconds(10);
    }

    @Override
    public Void doInBackground(Void... voids) {
        get("/planner_apis/1/conference");
        return null;
    }

}
