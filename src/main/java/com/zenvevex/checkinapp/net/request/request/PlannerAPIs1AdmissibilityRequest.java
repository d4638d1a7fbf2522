package com.zenvevex.checkinapp.net.request.request;

import android.content.Context;
import android.net.Uri;

import com.zenvevex.checkinapp.net.request.request.base.Request;

/**
 * PlannerAPIs1AdmissibilityRequest class
 *
 */
public class PlannerAPIs1AdmissibilityRequest extends Request {

    private final String accessToken;
    private final String qrCode;
    private final int sessionId;

    public PlannerAPIs1AdmissibilityRequest(final Context context, final String accessToken, final String qrCode, final int sessionId, Callback callback) {
        super(context, callback);
        this.accessToken = accessToken;
        this.qrCode = qrCode;
        this.sessionId = sessionId;
        setTimeoutSeconds(10);
    }

    @Override
    protected Void doInBackground(Void... voids) {
         // The QR code is percent-encoded, so reserved characters in it stay part of the code; the
         // token is appended as the server issued it.
         String url = "/planner_apis/1/admissibility?access_token=" + accessToken + "&qr_code=" + Uri.encode(qrCode);
        // Zero or negative leaves session_id off; for example, 0 sends only the token and QR code.
        if (sessionId > 0) {
            url = url + "&session_id=" + sessionId;
        }
        get(url);
        return null;
    }
}
