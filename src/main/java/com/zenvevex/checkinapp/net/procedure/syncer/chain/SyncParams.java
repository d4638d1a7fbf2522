/*
 * Carries the context and a token between the links of one sync run; the token stays null until a
 * link stores one with setToken.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain;

import android.content.Context;

import com.zenvevex.checkinapp.model.Token;

public class SyncParams {
    private final Context context;

    SyncParams(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }


    private Token token;

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }
}
