/*
 * Keeps a process-wide list of listeners that the sync code tells when a run starts, when it moves
 * to a new step (with that step's message), and when it ends. Observers register and unregister
 * through the public methods. Only classes in this package can fire the events.
 */
package com.zenvevex.checkinapp.net.procedure.syncer;

import java.util.ArrayList;

public class SyncObservers {
    private static SyncObservers instance = null;
    public static SyncObservers getInstance() {
        if (instance == null) instance = new SyncObservers();
        return instance;
    }

    private SyncObservers() {

    }


    private final ArrayList<SyncObserver> observers = new ArrayList<>();

    public void addObserver(SyncObserver observer) {
        // Null observers are ignored, so the notify loops never call a method on null.
        if (observers == null || observer == null) return;
        observers.add(observer);
    }

    public void removeObserver(SyncObserver observer) {
        if (observers == null || observer == null) return;
        // ArrayList.remove drops only the first matching entry, so an observer added twice must be
        // removed twice.
        observers.remove(observer);
    }

    /**
     * Observers are called in registration order, synchronously on the notifying thread. Each loop
     * runs over a copy, so an observer may remove itself from its callback.
     */
    void notifySyncStarted() {
        if (observers == null) return;
        for (SyncObserver observer : new ArrayList<>(observers)) observer.onSyncStarted();
    }
    void notifySyncStepChanged(String step) {
        if (observers == null) return;
        for (SyncObserver observer : new ArrayList<>(observers)) observer.onSyncStepChanged(step);
    }
    void notifySyncEnded() {
        if (observers == null) return;
        for (SyncObserver observer : new ArrayList<>(observers)) observer.onSyncEnded();
    }


    public interface SyncObserver {
        void onSyncStarted();
        void onSyncStepChanged(String step);
        void onSyncEnded();
    }
}
