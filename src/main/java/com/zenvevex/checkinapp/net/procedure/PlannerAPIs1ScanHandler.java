/*
 * Uploads locally stored scans that are not yet synced and marks them synced once the server
 * accepts them. The two-argument push first pings the server and obtains a token through
 * OAuthTokenHandler.getToken, then hands over to the three-argument push, which queries unsynced
 * scans for the organization, customer and conference ids saved in preferences, sends them in one
 * request and updates their synced flag. Every branch ends by calling
 * onUnsyncedScansPusherCompleted, so failures are swallowed and callers learn only that the
 * attempt finished.
 */
package com.zenvevex.checkinapp.net.procedure;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.model.Token;
import com.zenvevex.checkinapp.net.request.request.PingRequest;
import com.zenvevex.checkinapp.net.request.request.PlannerAPIs1ScanRequest;
import com.zenvevex.checkinapp.persistence.database.DatabaseExecAsyncTask;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

import java.util.List;

public class PlannerAPIs1ScanHandler
{
    /**
     * Has no parameters, so success, an empty queue and every failure look the same to the caller.
     */
    public interface Callback
    {
        void onUnsyncedScansPusherCompleted();
    }

    /**
     * Pushes with a token the caller already holds; a null token completes immediately without
     * touching the database.
     */
    public static void push(final Context context, final Token token,
                            final Callback callback)
    {
        if (token == null)
        {
            if (callback != null)
            {
                callback.onUnsyncedScansPusherCompleted();
            }
        }
        else
        {
            // query runs against the database and its list is handed to onQueried; the ids read
            // from Prefs limit the scans to the current organization, customer and conference.
            new DatabaseQueryAsyncTask<List<Scan>>(context, new DatabaseQueryAsyncTask.Callback<List<Scan>>()
            {
                @Override
                public List<Scan> query(SQLiteDatabase db)
                {
                    return ScanTable.getInstance()
                            .selectUnsynced(db,
                                    Prefs.from(context).getInt("organization_id"),
                                    Prefs.from(context).getInt("customer_id"),
                                    Prefs.from(context).getInt("conference_id"));
                }

                @Override
                public void onQueried(List<Scan> unsyncedScans)
                {
                    // A null or empty result means there is nothing to send, so the callback fires
                    // without a network request.
                    if (unsyncedScans == null || unsyncedScans.isEmpty())
                    {
                        //no more unsynced scans. return callback
                        if (callback != null)
                        {
                            callback.onUnsyncedScansPusherCompleted();
                        }
                    }
                    else
                    {
                        //push unsynced scans
                        new PlannerAPIs1ScanRequest(context, token.getAccessToken(),
                                unsyncedScans, (errorCode, result) ->
                        {
                            if (errorCode == null)
                            {
                                // The synced flag is written only after the server accepted the
                                // batch, so a failed push leaves the scans queued for the next
                                // call.
                                new DatabaseExecAsyncTask(context, new DatabaseExecAsyncTask.Callback()
                                {
                                    @Override
                                    public void perform(SQLiteDatabase db)
                                    {
                                        // Only the batch just sent is marked as synced.
                                        ScanTable.getInstance().updateSyncedFlag(db, unsyncedScans);
                                    }

                                    // The callback waits for the flag update, so a caller starting
                                    // another push afterwards will not resend the same scans.
                                    @Override
                                    public void then()
                                    {
                                        if (callback != null)
                                        {
                                            callback.onUnsyncedScansPusherCompleted();
                                        }
                                    }
                                })
                                        .execute();
                            }
                            else
                            {
                                //error occurred while pushing unsynced scans.
                                // Fail silenty, but escape the callback.
                                if (callback != null)
                                {
                                    // The scans stay unsynced and no error reaches the caller.
                                    callback.onUnsyncedScansPusherCompleted();
                                }
                            }
                        })
                                .execute();
                    }
                }
            })
                    .execute();
        }
    }


    /**
     * Entry point that checks connectivity and fetches a token before delegating to the
     * token-based push.
     */
    public static void push(final Context context, final Callback callback)
    {
        if (context != null)
        {
            // Pinging first avoids a token refresh or re-login when the server cannot be reached.
            new PingRequest(context, (errorCode, result) ->
            {
                // push unsynced scans and let the handler manage it.
                if (errorCode != null)
                {
                    if (callback != null)
                    {
                        callback.onUnsyncedScansPusherCompleted();
                    }
                }
                else
                {
                    OAuthTokenHandler.getToken(context, (tokenError, token) ->
                    {
                        // A token error and a null token are handled alike: the push is skipped
                        // and the callback still fires.
                        if (tokenError != null || token == null)
                        {
                            if (callback != null)
                            {
                                callback.onUnsyncedScansPusherCompleted();
                            }
                        }
                        else
                        {
                            PlannerAPIs1ScanHandler.push(context, token, callback);
                        }
                    });
                }
            })
                    .execute();
        }
        else
        {
            // With no context nothing can be queried or sent, so the caller is released at once.
            if (callback != null)
            {
                callback.onUnsyncedScansPusherCompleted();
            }
        }
    }
}
