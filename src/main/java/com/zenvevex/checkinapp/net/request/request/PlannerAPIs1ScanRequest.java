/*
 * Uploads recorded scans in one POST, turning each Scan into a JSON object inside a scan_list
 * array. The access token goes in the query string, and the path is resolved against the stored
 * event base URL. A null or empty list still posts, with an empty JSON object as the body. If
 * building the JSON fails, that error is stored and the post is skipped, so the callback gets the
 * error instead of a server answer.
 */
package com.zenvevex.checkinapp.net.request.request;

import android.content.Context;

import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.common.time.DateFormatter;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.net.request.request.base.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlannerAPIs1ScanRequest class
 *
 */
public class PlannerAPIs1ScanRequest extends Request {

    private final String accessToken;
    private final List<Scan> scans;

    public PlannerAPIs1ScanRequest(final Context context, final String accessToken, final List<Scan> scans, Callback callback) {
        super(context, callback);
        this.accessToken = accessToken;
        this.scans = scans;
        setTimeoutSeconds(10);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The token is appended to the query string exactly as passed in.
        final String url = "/planner_apis/1/scan?access_token=" + accessToken;
        final JSONObject body = new JSONObject();
        if (scans != null && !scans.isEmpty()) {
            try {
                final JSONArray scanList = new JSONArray();
                for (Scan scan : scans) {
                    final JSONObject json = new JSONObject();
                    // Optional values are left out rather than sent empty: a blank scanned code, a
                    // target session id of zero or less, and a null scan time.
                    if (StringValidator.isNotBlank(scan.getScannedCode()))
                        json.put("scanned_code", scan.getScannedCode());
                    // org.json's put removes the key when the value is null, so null fields such
                    // as comment or device name are omitted as well.
                    json.put("comment", scan.getComment());
                    if (scan.getTargetSessionId() > 0)
                        json.put("target_published_programme_item_id", scan.getTargetSessionId());
                    json.put("conference_id", scan.getConferenceId());
                    json.put("customer_id", scan.getCustomerId());
                    json.put("organization_id", scan.getOrganizationId());
                    if (scan.getScanTime() != null)
                        json.put("scan_time", DateFormatter.formatZulu(scan.getScanTime()));
                    json.put("os_name", scan.getOSName());
                    json.put("os_version", scan.getOSVersion());
                    json.put("device_name", scan.getDeviceName());
                    json.put("app_name", scan.getAppName());
                    json.put("app_version", scan.getAppVersion());
                    json.put("language_code", scan.getLanguageCode());
                    scanList.put(json);
                }
                body.put("scan_list", scanList);
            } catch (JSONException e) {
                setResult(new ErrorCode("Error creating JSON body for /planner_apis/1/scan"), null);
                return null;
            }
        }
        post(url, body);
        return null;
    }
}
