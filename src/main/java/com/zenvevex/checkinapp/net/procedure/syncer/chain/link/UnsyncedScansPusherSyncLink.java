/*
 * Checks the local scan table for scans not yet synced for the stored organization, customer and
 * conference. It pushes them with the token from SyncParams before moving on.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain.link;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.net.procedure.PlannerAPIs1ScanHandler;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncChain;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncParams;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class UnsyncedScansPusherSyncLink implements SyncLink {
    @Override
    public void execute(SyncParams params, SyncChain chain) {
        new DatabaseQueryAsyncTask<>(params.getContext(), new DatabaseQueryAsyncTask.Callback<Boolean>() {
            @Override
            public Boolean query(SQLiteDatabase database) {
                // When isValid fails, the short-circuit skips selecting scans and the result is
                // false, so no push happens.
                return ScanTable.getInstance().isValid(database) && !ScanTable.getInstance().selectUnsynced(database,
                        Prefs.from(params.getContext()).getInt("organization_id"),
                        Prefs.from(params.getContext()).getInt("customer_id"),
                        Prefs.from(params.getContext()).getInt("conference_id")).isEmpty();
            }

            @Override
            public void onQueried(Boolean hasUnsynced) {
                // The null check guards the unboxing of the Boolean result.
                if (hasUnsynced != null && hasUnsynced) {
                    // The run continues when the push handler invokes this callback; this link
                    // never calls abort, so moving on depends on that callback being called.
                    PlannerAPIs1ScanHandler.push(params.getContext(),
                            params.getToken(),
                            chain::next);
                }
                else chain.next();
            }
        }).execute();
    }

    @Override
    public String getMessage(Context context) {
        return Strings.t(context, "sync_unsynced_scans_pusher");
    }
}
