/*
 * Tests OAuthTokenHandler.getToken against the Planner replacement. A missing or blank saved token
 * gives an error, an unexpired one comes back at once, and an expired one is refreshed whatever
 * the default time zone is. When the refresh is refused, the handler falls back to a log-in with
 * the saved credentials. Errors that are not a refused refresh reach the callback with the
 * server's own message. Each test starts from the base URL, username and encrypted password that
 * savedLogin puts in Prefs.
 */
package com.zenvevex.checkinapp.net.procedure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.common.encryption.AES;
import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.common.time.UTCDate;
import com.zenvevex.checkinapp.model.Token;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

public class OAuthTokenHandlerTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void savedLogin() {
        Prefs.from(context).put("event_base_url", "https://nordsummit.planner.example");
        Prefs.from(context).put("login_username", "staff");
        Prefs.from(context).put("login_pw", AES.encrypt("north-star", "AES_KEY_PLACEHOLDER"));
    }

    @Test
    public void missingTokenFailsValidOneIsReusedWithoutRequest() {
        assertEquals("Token does not exist", error(getToken()));
        // A whitespace-only token counts as missing, just like no token at all.
        Prefs.from(context).put("token", " ");
        assertEquals("Token does not exist", error(getToken()));

        // 86400000 ms is 24 hours, so this token is a day from expiry and must not be refreshed.
        save(new Token("A1", "R1", new UTCDate(System.currentTimeMillis() + 86400000L)));
        // No waitUntil follows, so the asserts below pass only if the callback ran before getToken
        // returned.
        Object[] answer = new Object[2];
        OAuthTokenHandler.getToken(context, (error, token) -> {
            answer[0] = error;
            answer[1] = token;
        });
        // Handed back at once, without a request.
        assertNull(answer[0]);
        assertEquals("A1", ((Token) answer[1]).getAccessToken());
    }

    @Test
    public void expiredTokenIsRefreshedInAnyTimeZone() {
        // Logs in first so the refresh token is one the server issued.
        Token first = (Token) getToken(true)[1];
        // UTCDate(0) is the epoch, long past, so the token counts as expired.
        save(new Token(first.getAccessToken(), first.getRefreshToken(), new UTCDate(0)));
        Token refreshed = (Token) getToken()[1];
        assertNotEquals(first.getAccessToken(), refreshed.getAccessToken());
        // Checks that the refreshed token was also written back to Prefs, not only handed to the
        // callback.
        assertEquals(refreshed.getAccessToken(), new Token(Prefs.from(context).getString("token")).getAccessToken());

        // Expired a minute ago, on a device west of UTC.
        TimeZone zone = TimeZone.getDefault();
        // The default zone is restored in finally, so later tests in the same JVM keep the
        // original zone even if an assert fails.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
            // Expired 60000 ms ago, one minute, while the default zone is five hours behind UTC;
            // the token must still count as expired.
            save(new Token(refreshed.getAccessToken(), refreshed.getRefreshToken(), new UTCDate(System.currentTimeMillis() - 60000)));
            assertNotEquals(refreshed.getAccessToken(), ((Token) getToken()[1]).getAccessToken());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void refusedRefreshLogsInAgainOtherErrorsPassOn() throws Exception {
        save(new Token("A1", "unknown", new UTCDate(0)));
        // The server refuses the refresh token "unknown", yet no error comes back and the access
        // token changes, which shows the fallback log-in succeeded.
        Object[] answer = getToken();
        assertNull(answer[0]);
        assertNotEquals("A1", new Token(Prefs.from(context).getString("token")).getAccessToken());

        String relogin = "Refresh token invalid. Please log back in.";
        // With a wrong password the fallback log-in fails as well, so the caller gets the re-login
        // message.
        Prefs.from(context).put("login_pw", AES.encrypt("wrong", "AES_KEY_PLACEHOLDER"));
        save(new Token("A1", "unknown", new UTCDate(0)));
        assertEquals(relogin, error(getToken()));

        // The status server answers every request with status 500, and that failure is reported
        // with the same re-login message.
        Prefs.from(context).put("event_base_url", statusServer() + "/500/%7B%7D");
        assertEquals(relogin, error(getToken()));

        // The ping host has no token endpoint: its 404 is not taken for a refused refresh token.
        Prefs.from(context).put("event_base_url", "https://ping.example");
        // The expected text is the server's own message, not HttpStatus's "404 Not Found", so the
        // server's message is used when it sends one.
        assertEquals("404 No such resource", error(getToken()));
    }

    private void save(Token token) {
        Prefs.from(context).put("token", token.toJSON());
    }

    private Object[] getToken() {
        return getToken(false);
    }

    /** {error, token} from getToken, or from a log-in with the saved credentials. */
    private Object[] getToken(boolean logIn) {
        // The third slot marks that the callback ran, because a null error together with a null
        // token would otherwise look like no call at all.
        Object[] answer = new Object[3];
        OAuthTokenHandler.Callback callback = (error, token) -> {
            answer[0] = error;
            answer[1] = token;
            answer[2] = true;
        };
        if (logIn) {
            OAuthTokenHandler.generateUserToken(context, "staff", "north-star", callback);
        } else {
            OAuthTokenHandler.getToken(context, callback);
        }
        waitUntil(() -> answer[2] != null);
        // Requires at least one of the error and the token, so a callback that passes nulls for
        // both fails here.
        assertNotNull(answer[0] != null ? answer[0] : answer[1]);
        return answer;
    }

    /**
     * Throws a NullPointerException when the answer has no error, which fails any test that
     * expected one.
     */
    private static String error(Object[] answer) {
        return ((ErrorCode) answer[0]).getMessage();
    }

}
