/*
 * Runs a list of sync links one at a time, and each link decides asynchronously when to continue
 * by calling next or abort on the shared chain object. All links receive the same SyncParams
 * instance, so values set by one link are visible to later ones. Completion is reported with null
 * after the last link calls next, or with the code passed to abort.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain;

import android.content.Context;

import com.zenvevex.checkinapp.common.Log;
import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.link.SyncLink;

import java.util.ArrayList;

public class SyncExecutor {
    private final SyncParams params;

    public SyncExecutor(Context context) {
        this.params = new SyncParams(context);
    }


    private final ArrayList<SyncLink> links = new ArrayList<>();

    public void addLink(SyncLink link) {
        if (link == null) return;
        links.add(link);
    }


    private CompletionCallback completionCallback;

    public void setCompletionCallback(CompletionCallback callback) {
        completionCallback = callback;
    }


    private NextCallback nextCallback;
    public void setNextCallback(NextCallback callback) {
        nextCallback = callback;
    }


    private final SyncChain chain = new SyncChain() {
        @Override
        public void next() {
            executeNext();
        }

        @Override
        public void abort(ErrorCode code) {
            if (completionCallback != null) completionCallback.onCompleted(code);
        }
    };
    /**
     * Index of the running link. It starts before the first link and is never reset, so each
     * executor runs its links once.
     */
    private int currentIndex = -1;

    public void execute() {
        executeNext();
    }

    private void executeNext() {
        // With five links, successive calls move the index from 0 to 4; the sixth call finds 5 not
        // below 5 and reports success with null.
        if (currentIndex + 1 < links.size()) {
            SyncLink link = links.get(++currentIndex);
            // A null entry ends the run with an error code instead of the null that signals
            // success.
            if (link == null) {
                if (completionCallback != null)
                    completionCallback.onCompleted(new ErrorCode(""));
                return;
            }

            if (nextCallback != null) {
                Log.d(link.getMessage(params.getContext()));
                nextCallback.onNext(link.getMessage(params.getContext()));
            }
            link.execute(params, chain);
        } else {
            if (completionCallback != null) completionCallback.onCompleted(null);
        }
    }


    public interface CompletionCallback {
        void onCompleted(ErrorCode error);
    }

    public interface NextCallback {
        void onNext(String next);
    }
}
