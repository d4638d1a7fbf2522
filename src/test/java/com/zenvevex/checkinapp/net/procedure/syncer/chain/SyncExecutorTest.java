/*
 * Checks SyncExecutor's chain with links that finish synchronously, so the recorded events are
 * complete when execute returns. Before each link the step callback receives that link's message,
 * and an abort stops the chain and passes its error to the completion callback. A null link is
 * passed over, and a chain whose links all advance completes with a null error.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.link.SyncLink;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class SyncExecutorTest extends AppTest {

    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void abortSkipsTheRemainingLinks() {
        SyncExecutor executor = new SyncExecutor(RuntimeEnvironment.getApplication());
        executor.addLink(link("first", null));
        executor.addLink(link("second", new ErrorCode("offline")));
        executor.addLink(link("third", null));
        executor.setNextCallback(step -> events.add("step " + step));
        executor.setCompletionCallback(error -> events.add("done " + error.getMessage()));
        executor.execute();
        // Each "step" entry comes before its "ran" entry, so the step callback fires before the
        // link runs; "third" never appears because the abort ended the chain.
        assertEquals(List.of("step first", "ran first", "step second", "ran second", "done offline"), events);
    }

    @Test
    public void linksThatAllAdvanceCompleteWithoutError() {
        SyncExecutor executor = new SyncExecutor(RuntimeEnvironment.getApplication());
        executor.addLink(link("first", null));
        // A null link adds no event and does not stop the chain.
        executor.addLink(null);
        executor.addLink(link("second", null));
        // Starts non-null so that assertNull proves the completion callback ran and passed null.
        ErrorCode[] result = {new ErrorCode("not completed")};
        executor.setCompletionCallback(error -> result[0] = error);
        executor.execute();
        // No step callback was set in this test, so only the "ran" entries appear.
        assertEquals(List.of("ran first", "ran second"), events);
        assertNull(result[0]);
    }

    /** A link that records its run, then aborts with the given error or advances. */
    private SyncLink link(String name, ErrorCode abort) {
        return new SyncLink() {
            @Override
            public void execute(SyncParams params, SyncChain chain) {
                events.add("ran " + name);
                if (abort != null) {
                    chain.abort(abort);
                } else {
                    chain.next();
                }
            }

            @Override
            public String getMessage(Context context) {
                return name;
            }
        };
    }

}
