/*
 * Lets a link either continue to the next step or stop the run with an error code.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain;

import com.zenvevex.checkinapp.common.error.ErrorCode;

public interface SyncChain {
    void next();
    void abort(ErrorCode code);
}
