/*
 * Runs syncs end to end through the UI against the Planner replacement. A sync from the More
 * screen sends the current event's unsynced scans and leaves scans of another conference unsent
 * and unsynced. It also refreshes the stored event name, keeps a still-valid token and refuses a
 * second run that starts while the first is going. A sync from the scan screen's menu refreshes an
 * expired token, or logs in again when the server refuses the refresh token. Each step waits on
 * toasts shown by the app.
 */
package com.zenvevex.checkinapp.net.procedure.syncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.common.time.UTCDate;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.model.Token;
import com.zenvevex.checkinapp.model.factory.ScanFactory;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SyncerTest extends AppTest {

    @Test
    public void syncFromMorePushesScansRefreshesConferenceAndRefusesSecondRun() throws Exception {
        // Logs in to NORD27 and picks "My event" in the set-up wizard, as openMain does.
        MainActivity main = openMain("NORD27", "staff", "north-star");
        storeScan(main, "SYNC-MORE", false);
        // A scan of another event is neither sent nor marked as synced.
        Scan otherEvent = ScanFactory.create(main, "SYNC-OTHER-EVENT", "Approved by system");
        // A conference id that differs from the logged-in event's; the checks below query unsynced
        // scans with 9001.
        otherEvent.setConferenceId(9001);
        // Inserted directly rather than through storeScan, because storeScan stores the factory's
        // scan without changing its conference.
        query(main, db -> { ScanTable.getInstance().insert(db, otherEvent); return null; });
        // An observer may unregister itself when the sync ends.
        SyncObservers.getInstance().addObserver(new SyncObservers.SyncObserver() {
            public void onSyncStarted() { }
            public void onSyncStepChanged(String step) { }
            // Removing itself from inside onSyncEnded exercises removal while observers are being
            // notified.
            public void onSyncEnded() { SyncObservers.getInstance().removeObserver(this); }
        });
        String token = Prefs.from(main).getString("token");
        // Overwritten with "stale" so the later check proves the sync rewrote the event name.
        Prefs.from(main).put("event_name", "stale");
        ListView more = openMore(main);

        tap(more, "Sync");
        // Tapped again with no wait in between, so the first run is still going and the
        // in-progress guard answers with a toast.
        tap(more, "Sync");
        assertEquals("A sync is already in progress", ShadowToast.getTextOfLatestToast());
        // "Up to date" is the toast that marks the end of the first sync.
        waitUntil(() -> "Up to date".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(received("SYNC-MORE"));
        assertTrue(query(main, db -> ScanTable.getInstance().selectUnsynced(db, 34, 12, 501)).isEmpty());
        assertFalse(received("SYNC-OTHER-EVENT"));
        // Exactly one unsynced scan remains for conference 9001, so the sync neither sent nor
        // marked it.
        assertEquals(1, query(main, db -> ScanTable.getInstance().selectUnsynced(db, 34, 12, 9001)).size());
        assertEquals("Nordic Summit 2027", Prefs.from(main).getString("event_name"));
        // The token was still valid, so the sync must not have replaced it.
        assertEquals(token, Prefs.from(main).getString("token"));
    }

    @Test
    public void syncRefreshesExpiredTokenAndLogsInAgainWhenRefreshIsRefused() throws Exception {
        MainActivity main = openMain("NORD27", "staff", "north-star");
        Token first = new Token(Prefs.from(main).getString("token"));
        // Expired 1000 ms ago, so the next sync has to renew it first.
        Token expired = new Token(first.getAccessToken(), first.getRefreshToken(), new UTCDate(System.currentTimeMillis() - 1000));

        Token refreshed = syncWith(main, expired, "SYNC-REFRESHED");
        // A different refresh token shows the server issued a new pair.
        assertNotEquals(first.getRefreshToken(), refreshed.getRefreshToken());

        // The server took that refresh token back when it was used, so the app logs in again.
        Token relogged = syncWith(main, expired, "SYNC-RELOGGED");
        assertNotEquals(refreshed.getRefreshToken(), relogged.getRefreshToken());
    }

    /** Stores the token as the app does, syncs from the scan screen's menu, returns the new token. */
    private static Token syncWith(MainActivity main, Token stored, String code) {
        // Puts the chosen token in Prefs and stores an unsynced scan so the sync has something to
        // send.
        Prefs.from(main).put("token", stored.toJSON());
        storeScan(main, code, false);
        // Cleared so the wait below sees only this sync's toast.
        ShadowToast.reset();
        tapMenu(main, "Sync");
        // Waits for any toast and then checks its text, so a failure toast fails the assert
        // instead of running into the 20 s timeout.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Up to date", ShadowToast.getTextOfLatestToast());
        assertTrue(received(code));
        Token token = new Token(Prefs.from(main).getString("token"));
        assertNotEquals(stored.getAccessToken(), token.getAccessToken());
        // The new token must be valid for use after the sync.
        assertFalse(token.isExpired());
        return token;
    }

    private static boolean received(String code) {
        // Reads the scans the Planner replacement received for NORD27; optString gives an empty
        // string for a missing key, so scans without a code simply do not match.
        return planner.receivedScans("NORD27").stream().anyMatch(scan -> code.equals(scan.optString("scanned_code")));
    }

}
