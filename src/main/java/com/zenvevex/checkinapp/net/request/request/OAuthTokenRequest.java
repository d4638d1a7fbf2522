/*
 * Requests an OAuth token by POSTing a JSON body to the token path under the stored event base
 * URL. The constructor used fixes the grant type. The first constructor leads to a body with
 * client id, user name, password and the checkin scope; the second leads to a body with only the
 * refresh token. doInBackground reads that grant type to choose the fields.
 */
package com.zenvevex.checkinapp.net.request.request;

import android.content.Context;

import com.zenvevex.checkinapp.net.request.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthTokenRequest extends Request {

    private String clientId;
    private String username;
    private String password;
    private String refreshToken;
    /**
     * Set only by the constructors, to "password" or "refresh_token"; the fields of the other mode
     * stay null.
     */
    private final String grantType;

    public OAuthTokenRequest(final Context context, final String clientId, final String username, final String password, Callback callback) {
        super(context, callback);
        this.clientId = clientId;
        this.username = username;
        this.password = password;
        grantType = "password";
        setTimeoutSeconds(10);
    }

    public OAuthTokenRequest(final Context context, final String refreshToken, Callback callback) {
        super(context, callback);
        this.refreshToken = refreshToken;
        grantType = "refresh_token";
        setTimeoutSeconds(10);
    }

    @Override
    public Void doInBackground(Void... voids) {
        final String url = "/oauth/token";
        JSONObject body = new JSONObject();
        try {
            if ("password".equals(grantType)) {
                body.put("client_id", clientId);
                body.put("grant_type", "password");
                body.put("username", username);
                body.put("password", password);
                body.put("scope", "checkin");
            } else if ("refresh_token".equals(grantType)) {
                body.put("refresh_token", refreshToken);
                body.put("grant_type", "refresh_token");
            }
        } catch (JSONException ignored) {
            // When building the JSON fails, nothing is posted and no result is set, so the
            // callback receives a null error and a null response.
            return null;
        }
        post(url, body);
        return null;
    }
}
