/*
 * Holds an access token, a refresh token and an expiry, and converts them to and from a JSON
 * object. The keys are access_token, refresh_token and expiration_date, with the expiry in epoch
 * milliseconds. A token counts as expired when it has no expiry or the expiry is not after the
 * current time.
 */
package com.zenvevex.checkinapp.model;

import com.zenvevex.checkinapp.common.time.UTCDate;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {

    private String accessToken;
    private String refreshToken;
    private UTCDate expirationDate;

    public Token(String accessToken, String refreshToken, UTCDate expirationDate) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expirationDate = expirationDate;
    }

    public Token(String json) {
        fromJSON(json);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isExpired() {
        return expirationDate == null || !expirationDate.inFuture();
    }

    private void fromJSON(String json) {

        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
        } catch (JSONException e) {
            // invalid JSON leaves the token empty
        }

        // When parsing fails every field stays null, which makes isExpired return true.
        if (jo != null) {
            accessToken = jo.optString("access_token");
            refreshToken = jo.optString("refresh_token");
            // Missing keys fall back to empty strings and 0, and an expiry of 0 is the epoch, so
            // such a token reads as expired.
            long expirationMillis = jo.optLong("expiration_date");
            expirationDate = new UTCDate(expirationMillis);

        }

    }

    public String toJSON() {
        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.put("access_token", accessToken);
            jo.put("refresh_token", refreshToken);
            jo.put("expiration_date", expirationDate != null ? expirationDate.getTime() : 0);
            return jo.toString();
        } catch (JSONException e) {
            return null;
        }
    }


}
