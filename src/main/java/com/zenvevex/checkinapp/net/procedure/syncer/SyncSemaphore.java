/*
 * Holds one process-wide flag that Syncer sets before a run and clears on completion, so a second
 * sync requested during a run is refused with an alert.
 */
package com.zenvevex.checkinapp.net.procedure.syncer;

public class SyncSemaphore {
    private static SyncSemaphore instance = null;
    public static SyncSemaphore getInstance() {
        if (instance == null) instance = new SyncSemaphore();
        return instance;
    }

    private SyncSemaphore() {

    }


    private boolean syncInProgress = false;

    public boolean isSyncInProgress() {
        return syncInProgress;
    }


    void setSyncInProgress(boolean inProgress) {
        syncInProgress = inProgress;
    }
}
