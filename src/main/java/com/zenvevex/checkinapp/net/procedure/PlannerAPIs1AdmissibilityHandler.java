/*
 * Checks whether a scanned ticket is admitted to a session by chaining three asynchronous steps: a
 * ping, a token lookup through OAuthTokenHandler.getToken, and an admissibility request whose
 * result is translated into an Admissibility. Each step starts only inside the previous step's
 * callback, and the first failure ends the chain by passing its error code to the caller with a
 * null Admissibility.
 */
package com.zenvevex.checkinapp.net.procedure;

import android.content.Context;

import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.model.Admissibility;
import com.zenvevex.checkinapp.net.request.request.PingRequest;
import com.zenvevex.checkinapp.net.request.request.PlannerAPIs1AdmissibilityRequest;
import com.zenvevex.checkinapp.net.request.translator.PlannerAPIs1AdmissibilityTranslator;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class PlannerAPIs1AdmissibilityHandler
{
    public interface Callback
    {
        void onCompletion(ErrorCode errorCode, Admissibility admissibility);
    }

    /**
     * A null callback makes the method return without sending any request.
     */
    public static void execute(final Context context,
                               final String ticket, final int sessionId,
                               final Callback callback)
    {
        if (callback != null)
        {
            if (context != null)
            {
                //first, do a ping request
                new PingRequest(context, (pingError, pingResult) ->
                {
                    if (pingError != null)
                    {
                        //ping was unsuccessful
                        callback.onCompletion(pingError, null);
                    }
                    else
                    {
                        //ping was good, get a token
                        OAuthTokenHandler.getToken(context, (tokenError, token) ->
                        {
                            // Token errors, including "Token does not exist" when no token has
                            // been saved, are forwarded unchanged.
                            if (tokenError != null)
                            {
                                callback.onCompletion(tokenError, null);
                            }
                            else
                            {
                                // getToken can report success with a null token, which is reported
                                // below as the could_not_retrieve_token error.
                                if (token != null)
                                {
                                    //test ticket admissibility - check if the code scanned is valid
                                    new PlannerAPIs1AdmissibilityRequest(context,
                                            token.getAccessToken(),
                                            ticket, sessionId,
                                            (admissibilityError, result) ->
                                            {
                                                if (admissibilityError != null)
                                                {
                                                    callback.onCompletion(admissibilityError, null);
                                                }
                                                else
                                                {
                                                    // Translation happens only after a successful
                                                    // request, and its output is passed on as is.
                                                    Admissibility admissibility =
                                                            new PlannerAPIs1AdmissibilityTranslator()
                                                                    .translate(result);

                                                    callback.onCompletion(null, admissibility);
                                                }
                                            })
                                            .execute();
                                }
                                else
                                {
                                    //ping was good, but could not get token
                                    callback.onCompletion(new ErrorCode(
                                            Strings.t(context, "could_not_retrieve_token")), null);
                                }
                            }
                        });
                    }
                })
                        .execute();
            }
            else
            {
                //pass an error because there is no context
                callback.onCompletion(new ErrorCode("no context"), null);
            }
        }
    }

}
