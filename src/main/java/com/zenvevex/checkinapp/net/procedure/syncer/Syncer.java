/*
 * Starts a full sync unless one is already running. It marks the run as in progress, notifies
 * observers, and runs five steps in order: schema migration, network ping, token fetch, pushing
 * unsynced scans, then fetching conference details. Completion and step-change events from the
 * executor go first to the shared observers, then to the caller's optional callbacks.
 */
package com.zenvevex.checkinapp.net.procedure.syncer;

import android.content.Context;

import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncExecutor;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.link.DatabaseSchemaSyncLink;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.link.NetworkCheckSyncLink;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.link.OAuthTokenSyncLink;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.link.PlannerAPIs1ConferenceSyncLink;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.link.UnsyncedScansPusherSyncLink;
import com.zenvevex.checkinapp.ui.procedure.Alert;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class Syncer {
    private final Context context;

    public Syncer(Context context) {
        this.context = context;
    }


    public void execute(SyncExecutor.CompletionCallback completionCallback) {
        execute(completionCallback, null);
    }
    public void execute(SyncExecutor.CompletionCallback completionCallback,
                        SyncExecutor.NextCallback nextCallback) {
        if (SyncSemaphore.getInstance().isSyncInProgress()) {
            Alert.info(context, Strings.t(context, "sync_already_in_progress"));
            return;
        }

        // The flag is set before any link starts and cleared only in the completion callback, so
        // every link must end by calling next or abort, or later syncs stay refused.
        SyncSemaphore.getInstance().setSyncInProgress(true);
        SyncObservers.getInstance().notifySyncStarted();

        SyncExecutor executor = new SyncExecutor(context);
        // Order matters here. The token link fills SyncParams before the scan pusher reads it, and
        // the pusher selects scans with ids saved by the conference link of an earlier sync.
        executor.addLink(new DatabaseSchemaSyncLink());
        executor.addLink(new NetworkCheckSyncLink());
        executor.addLink(new OAuthTokenSyncLink());
        executor.addLink(new UnsyncedScansPusherSyncLink());
        executor.addLink(new PlannerAPIs1ConferenceSyncLink());

        // A null code means every link finished; otherwise it is the code a link aborted with.
        executor.setCompletionCallback(code -> {
            SyncSemaphore.getInstance().setSyncInProgress(false);
            SyncObservers.getInstance().notifySyncEnded();
            if (completionCallback != null) completionCallback.onCompleted(code);
        });
        executor.setNextCallback(step -> {
            SyncObservers.getInstance().notifySyncStepChanged(step);
            if (nextCallback != null) nextCallback.onNext(step);
        });

        executor.execute();
    }
}
