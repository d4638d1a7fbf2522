/*
 * Checks how Request hands failures and successes to its callback. Each case first writes the
 * "event_base_url" preference, then builds a request through answer(), runs it and waits until the
 * callback has stored its error and result. Error messages put the status code first. The server's
 * description follows when the body has one, and the standard reason phrase follows when it does
 * not.
 */
package com.zenvevex.checkinapp.net.request.request.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.net.request.request.OAuthTokenRequest;
import com.zenvevex.checkinapp.net.request.request.PlannerAPIs1ConferenceRequest;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

public class RequestTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serverDescriptionComesWithTheStatus() {
        Prefs.from(context).put("event_base_url", "https://nordsummit.planner.example");
        // The wrong password gives a 401 whose message carries the server's own description after
        // the code.
        Object[] answer = answer(callback -> new OAuthTokenRequest(context, "CLIENT_ID_PLACEHOLDER", "staff", "wrong", callback));
        assertEquals(401, ((ErrorCode) answer[0]).getCode());
        assertEquals("401 Invalid username or password", ((ErrorCode) answer[0]).getMessage());
        // A failed request passes no result along with its error.
        assertNull(answer[1]);
    }

    @Test
    public void withoutDescriptionTheStatusReasonIsUsed() throws Exception {
        // Each case is {path appended to statusServer(), expected message}. No body holds a usable
        // description, so the message is the code plus its reason phrase; for example, 503 gives
        // "503 Service Unavailable".
        String[][] cases = {
                {"/503/%20", "503 Service Unavailable"},
                {"/500/%7B%22error%22%3A%22x%22%7D", "500 Internal Server Error"},
                {"/502/%3Chtml%3E", "502 Bad Gateway"},
        };
        for (String[] c : cases) {
            // The base URL is overwritten on each pass, so every request goes to its own case
            // path.
            Prefs.from(context).put("event_base_url", statusServer() + c[0]);
            Object[] answer = answer(callback -> new PlannerAPIs1ConferenceRequest(context, callback));
            assertEquals(c[1], ((ErrorCode) answer[0]).getMessage());
            assertNull(answer[1]);
        }
        // A blank 2xx body is still a success.
        Prefs.from(context).put("event_base_url", statusServer() + "/200/%20");
        Object[] answer = answer(callback -> new PlannerAPIs1ConferenceRequest(context, callback));
        assertNull(answer[0]);
        assertEquals(" ", answer[1]);
        // No base URL saved: the URL cannot be built, and the callback still gets an error.
        Prefs.from(context).remove("event_base_url");
        answer = answer(callback -> new PlannerAPIs1ConferenceRequest(context, callback));
        assertEquals("Invalid request", ((ErrorCode) answer[0]).getMessage());
    }

    /** Runs the request and returns {error, result} once its callback has run. */
    private static Object[] answer(Function<Request.Callback, Request> make) {
        // The slots are error, result and a done flag. The flag is needed because error and result
        // can both be null, so null slots alone cannot show that the callback has run.
        Object[] answer = new Object[3];
        make.apply((error, result) -> {
            answer[0] = error;
            answer[1] = result;
            answer[2] = true;
        }).execute();
        // Blocks through waitUntil until the callback sets the flag. Reading earlier could return
        // empty slots from a request that has not finished.
        waitUntil(() -> answer[2] != null);
        return answer;
    }

}
