/*
 * One sync step: execute must end by calling next or abort on the chain, and getMessage gives the
 * step text passed to observers.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain.link;

import android.content.Context;

import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncChain;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncParams;

public interface SyncLink {
    void execute(SyncParams params, SyncChain chain);
    String getMessage(Context context);
}
