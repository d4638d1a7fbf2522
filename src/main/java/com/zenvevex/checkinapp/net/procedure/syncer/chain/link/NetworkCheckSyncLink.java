/*
 * Pings the server and continues the sync only when the ping reports no error code. Any returned
 * code aborts the whole run with that code, so later steps that need the network never start.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain.link;

import android.content.Context;

import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncChain;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncParams;
import com.zenvevex.checkinapp.net.request.request.PingRequest;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class NetworkCheckSyncLink implements SyncLink {
    @Override
    public void execute(SyncParams params, SyncChain chain) {
        new PingRequest(params.getContext(), (code, s) -> {
            if (code == null) chain.next();
            else chain.abort(code);
        }).execute();
    }

    @Override
    public String getMessage(Context context) {
        return Strings.t(context, "sync_network_check");
    }
}
