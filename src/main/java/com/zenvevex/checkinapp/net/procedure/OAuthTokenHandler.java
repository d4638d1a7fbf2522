/*
 * Supplies OAuth access tokens to the app's network procedures, reusing the token saved in
 * preferences under "token" while it has not expired. getToken is the entry point: an expired
 * token is refreshed with its refresh token, and if that refresh token is blank or the server
 * answers 401 or 500, the handler logs in again with the username and encrypted password saved in
 * preferences. Every token successfully translated from a server response is written back to the
 * "token" preference as JSON, so the next getToken call reads it. Results arrive through
 * Callback.onTokenCompleted, synchronously when the saved token is still valid and from request
 * callbacks otherwise.
 */
package com.zenvevex.checkinapp.net.procedure;

import android.content.Context;

import com.zenvevex.checkinapp.common.encryption.AES;
import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.model.Token;
import com.zenvevex.checkinapp.net.request.request.OAuthTokenRequest;
import com.zenvevex.checkinapp.net.request.translator.OAuthTokenTranslator;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

public class OAuthTokenHandler
{
    /**
     * Receives the outcome of a token lookup; a null error code means the request path succeeded.
     */
    public interface Callback
    {
        void onTokenCompleted(ErrorCode errorCode, Token token);
    }

    /**
     * With a null callback the method returns without reading preferences or making any request,
     * so no refresh happens either.
     */
    public static void getToken(Context context, final Callback callback)
    {
        if (callback != null)
        {
            //check if there is a saved token that is still valid. If expired, request a new one.
            if (Prefs.from(context).contains("token"))
            {
                // The stored value is the JSON written by Token.toJSON when a token was last
                // saved; a key that is present but holds a blank string is treated like a missing
                // one.
                String tokenJSONBlob = Prefs.from(context).getString("token");
                if (StringValidator.isBlank(tokenJSONBlob))
                {
                    //token/refresh token does not exist. User needs to re-login.
                    callback.onTokenCompleted(new ErrorCode("Token does not exist"), null);
                }
                else
                {
                    //see if the token has expired, if yes, refresh it
                    Token lastSavedToken = new Token(tokenJSONBlob);
                    // An expired token is never returned; the refresh path calls this same
                    // callback once it has a new token or an error.
                    if (lastSavedToken.isExpired())
                    {
                        refreshUserToken(context,
                                lastSavedToken.getRefreshToken(), callback);
                    }
                    else
                    {
                        // The saved token is still valid, so it is returned directly without any
                        // network request.
                        callback.onTokenCompleted(null, lastSavedToken);
                    }
                }
            }
            else
            {
                // No token has been saved yet, so the caller gets an error and no login is
                // attempted here; generateUserToken is the way to create the first token.
                callback.onTokenCompleted(new ErrorCode("Token does not exist"), null);
            }
        }
    }

    /**
     * generate a user token by logging in with username and password
     *
     * @param context  the context
     * @param username the username
     * @param password the password
     * @param callback the callback
     */
    public static void generateUserToken(final Context context,
                                         String username,
                                         final String password,
                                         final Callback callback)
    {
        // The client id depends on the saved event base URL, as decided by
        // ClientCredentials.getClientId.
        String clientId = ClientCredentials.getClientId(context);

        // This overload takes the client id with the user's credentials, while refreshUserToken
        // uses the overload that takes only a refresh token.
        new OAuthTokenRequest(context, clientId, username, password,
                (errorCode, result) ->
                {
                    if (errorCode == null)
                    {
                        Token token = new OAuthTokenTranslator().translate(result);
                        if (token != null)
                        {
                            // Only a non-null translated token is persisted, replacing any earlier
                            // saved token, so later getToken calls pick it up.
                            Prefs.from(context).put("token", token.toJSON());
                        }
                        //pass token to callback
                        if (callback != null)
                        {
                            // The callback receives whatever the translator produced, together
                            // with a null error code.
                            callback.onTokenCompleted(null, token);
                        }
                    }
                    else
                    {
                        if (callback != null)
                        {
                            callback.onTokenCompleted(errorCode, null);
                        }
                    }
                })
                .execute();
    }


    /**
     * Exchanges a refresh token for a new access token, falling back to a full login with saved
     * credentials when the refresh token is blank or rejected.
     */
    private static void refreshUserToken(final Context context, String refreshToken,
                                         final Callback callback)
    {
        if (StringValidator.isBlank(refreshToken))
        {
            handleInvalidRefreshToken(context, callback);
        }
        else
        {
            new OAuthTokenRequest(context, refreshToken,
                    (errorCode, result) ->
                    {
                        if (errorCode != null)
                        {
                            // Both 401 and 500 are taken to mean the refresh token is no longer
                            // accepted; any other error code is handed to the caller unchanged and
                            // no login is attempted.
                            if (errorCode.getCode() == 401 ||
                                    errorCode.getCode() == 500)
                            {
                                //refreshToken is not valid
                                handleInvalidRefreshToken(context, callback);
                            }
                            else
                            {
                                if (callback != null)
                                {
                                    callback.onTokenCompleted(errorCode, null);
                                }
                            }
                        }
                        else
                        {
                            Token token = new OAuthTokenTranslator().translate(result);
                            // A successful response that translates to no token is reported as an
                            // error instead of being saved.
                            if (token != null)
                            {
                                // Saving the refreshed token lets the next getToken call reuse it
                                // until it expires.
                                Prefs.from(context)
                                        .put("token", token.toJSON());

                                if (callback != null)
                                {
                                    callback.onTokenCompleted(null, token);
                                }
                            }
                            else
                            {
                                if (callback != null)
                                {
                                    callback.onTokenCompleted(new ErrorCode("Could not refresh token"), null);
                                }
                            }
                        }
                    })
                    .execute();
        }
    }


    /**
     * Logs in again with the username and password kept in preferences, so a rejected refresh
     * token can still yield a new token without user input.
     */
    private static void handleInvalidRefreshToken(final Context context, final Callback callback)
    {
        String savedUsername = Prefs.from(context)
                .getString("login_username");

        //the saved password is stored encrypted
        String savedPW = AES.decrypt(Prefs.from(context)
                .getString("login_pw"), "AES_KEY_PLACEHOLDER");

        // generateUserToken already saves the new token on success, so this callback only forwards
        // it; any login error is replaced by a fixed message asking the user to log back in, and
        // the original error code is dropped.
        generateUserToken(context, savedUsername, savedPW, (errorCode, result) ->
        {
            if (errorCode == null)
            {
                if (callback != null)
                {
                    //pass token to callback
                    callback.onTokenCompleted(null, result);
                }
            }
            else
            {
                if (callback != null)
                {
                    //pass error message
                    callback.onTokenCompleted(
                            new ErrorCode("Refresh token invalid. Please log back in."), null);

                }
            }
        });
    }


    /**
     * Chooses between production and demo client credentials from the "event_base_url" preference.
     */
    private static class ClientCredentials
    {

        //production
        private static final String ZENVEVEX_CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
        private static final String ZENVEVEX_CLIENT_SECRET = "CLIENT_SECRET_PLACEHOLDER";

        //staging and other environments
        private static final String DEMO_ZENVEVEX_CLIENT_ID = "DEMO_CLIENT_ID_PLACEHOLDER";
        private static final String DEMO_ZENVEVEX_CLIENT_SECRET = "DEMO_CLIENT_SECRET_PLACEHOLDER";

        static String getClientId(Context context)
        {
            String url = Prefs.from(context).getString("event_base_url");

            // A URL counts as production only when it is non-null and contains none of "staging",
            // "raven" or "jupiter"; for example a URL containing "staging" yields
            // DEMO_ZENVEVEX_CLIENT_ID, and a missing URL also falls back to the demo id.
            if (url != null && !url.contains("staging")
                    && !url.contains("raven")
                    && !url.contains("jupiter"))
            {
                //default to production credentials
                return ZENVEVEX_CLIENT_ID;
            }
            else
            {
                //test against all demo credentials
                return DEMO_ZENVEVEX_CLIENT_ID;
            }
        }

        /**
         * Applies the same URL test as getClientId, so the secret picked here matches the id
         * picked there.
         */
        static String getClientSecret(Context context)
        {
            String url = Prefs.from(context).getString("event_base_url");

            if (url != null && !url.contains("staging")
                    && !url.contains("raven")
                    && !url.contains("jupiter"))
            {
                //default to production credentials
                return ZENVEVEX_CLIENT_SECRET;
            }
            else
            {
                //test against all demo credentials
                return DEMO_ZENVEVEX_CLIENT_SECRET;
            }
        }
    }

}
