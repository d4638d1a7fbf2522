/*
 * Looks up a conference in the directory by the given code, using a GET to a fixed absolute
 * address. The stored event base URL plays no part, and the code is appended without encoding.
 */
package com.zenvevex.checkinapp.net.request.request;

import android.content.Context;

import com.zenvevex.checkinapp.net.request.request.base.Request;

public class ConferenceDirectoryFindByCodeRequest extends Request {

    private final String code;

    public ConferenceDirectoryFindByCodeRequest(final Context context, final String code, Callback callback) {
        super(context, callback);
        this.code = code;
        setTimeoutSeconds(10);
    }

    @Override
    public Void doInBackground(Void... objs) {
        get("https://eventdirectory.example/en/conference_directory/find_by_code/" + code);
        return null;
    }
}
