package com.zenvevex.checkinapp.net.procedure;

import android.content.Context;

import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.model.Admissibility;
import com.zenvevex.checkinapp.net.request.request.PingRequest;
import com.zenvevex.checkinapp.net.request.request.PlannerAPIs1AdmissibilityRequest;
import com.zenvevex.checkinapp.net.request.translator.PlannerAPIs1AdmissibilityTranslator;
import com.zenvevex.checkinapp.ui.resource.Strings;

/**
 * Checks whether a scanned ticket is admissible for a session. It pings, then gets a token, then
 * sends the admissibility request, stopping at the first error.
 */
public class PlannerAPIs1AdmissibilityHandler
{
    public interface Callback
    {
        void onCompletion(ErrorCode errorCode, Admissibility admissibility);
    }

    public static void execute(final Context context,
                               final String ticket, final int sessionId,
                               final Callback callback)
    {
        // With a null callback no request is made at all, not even the ping.
        if (callback != null)
        {
            if (context != null)
            {
                //first, do a ping request
                new PingRequest(context, (errorCode, result) ->
                {
                    if (errorCode != null)
                    {
                        //ping was unsuccessful
                        callback.onCompletion(errorCode, null);
                    }
                    else
                    {
                        //ping was good, get a token
                        OAuthTokenHandler.getToken(context, (errorCode1, token1) ->
                        {
                            if (errorCode1 != null)
                            {
                                callback.onCompletion(errorCode1, null);
                            }
                            else
                            {
                                // getToken can report neither an error nor a token after a
                                // re-login whose response did not translate, so this check is
                                // needed.
                                if (token1 != null)
                                {
                                    //test ticket admissibility - check if the code scanned is valid
                                    new PlannerAPIs1AdmissibilityRequest(context,
                                            token1.getAccessToken(),
                                            ticket, sessionId,
                                            (errorCode2, result2) ->
                                            {
                                                if (errorCode2 != null)
                                                {
                                                    callback.onCompletion(errorCode2, null);
                                                }
                                                else
                                                {
                                                    Admissibility admissibility =
                                                            new PlannerAPIs1AdmissibilityTranslator()
                                                                    .translate(result2);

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
