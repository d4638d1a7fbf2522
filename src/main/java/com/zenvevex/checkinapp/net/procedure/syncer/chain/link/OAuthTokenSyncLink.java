/*
 * Fetches an OAuth token and aborts the run if the handler returns an error code.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain.link;

import android.content.Context;

import com.zenvevex.checkinapp.net.procedure.OAuthTokenHandler;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncChain;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncParams;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class OAuthTokenSyncLink implements SyncLink {
    @Override
    public void execute(SyncParams params, SyncChain chain) {
        OAuthTokenHandler.getToken(params.getContext(), (code, token) -> {
            if (code != null) {
                chain.abort(code);
            } else {
                // Stored in the shared SyncParams so the scan pusher, which runs later, can send
                // it with its request.
                params.setToken(token);
                chain.next();
            }
        });
    }

    @Override
    public String getMessage(Context context) {
        return Strings.t(context, "sync_oauth_token");
    }
}
