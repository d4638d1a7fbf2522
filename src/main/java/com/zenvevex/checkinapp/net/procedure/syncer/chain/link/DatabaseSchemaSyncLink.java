/*
 * The first sync step migrates the local database schema, then rebuilds it if the validity check
 * fails. It moves to the next step when the background database task finishes.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain.link;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncChain;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncParams;
import com.zenvevex.checkinapp.persistence.database.DatabaseExecAsyncTask;
import com.zenvevex.checkinapp.persistence.database.DatabaseSchema;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class DatabaseSchemaSyncLink implements SyncLink {
    @Override
    public void execute(SyncParams params, SyncChain chain) {
        new DatabaseExecAsyncTask(params.getContext(), new DatabaseExecAsyncTask.Callback() {
            @Override
            public void perform(SQLiteDatabase database) {
                // Migration runs first, so the validity check sees the migrated schema.
                new DatabaseSchema().migrate(database);
                new DatabaseSchema().recreateIfInvalid(database);
            }

            @Override
            public void then() {
                // Continues without checking any outcome; this link never calls abort.
                chain.next();
            }
        }).execute();
    }

    @Override
    public String getMessage(Context context) {
        return Strings.t(context, "sync_database_schema");
    }
}
