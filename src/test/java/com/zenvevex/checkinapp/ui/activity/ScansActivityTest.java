/*
 * Checks the local scans list. Two stored scans, one synced, are shown with a color and font that
 * follow their sync state. Sync from the menu uploads the unsynced scan to the test planner
 * server, and the list then shows it as synced. A fresh ScansActivity then shows a toast saying
 * nothing is left unsynced.
 */
package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.font.OpenSans;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScansActivityTest extends AppTest {

    @Test
    public void listsScansAndSyncFromMenuReloadsThem() throws Exception {
        MainActivity main = openMain("NORD27", "staff", "north-star");
        storeScan(main, "LOCAL-SYNCED", true);
        storeScan(main, "LOCAL-UNSYNCED", false);
        // Clears toasts from storing the scans so that the later count starts at zero.
        ShadowToast.reset();
        tap(openMore(main), "Local scan data");
        ScansActivity screen = launch(nextStarted(main));
        ListView list = screen.findViewById(R.id.list_view);
        // The list fills asynchronously, so the test waits for both rows.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertCell(list, "LOCAL-UNSYNCED", false);
        assertCell(list, "LOCAL-SYNCED", true);

        tapMenu(screen, "Sync");
        waitUntil(() -> "Up to date".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(planner.receivedScans("NORD27").stream().anyMatch(scan -> "LOCAL-UNSYNCED".equals(scan.optString("scanned_code"))));
        // The row color changes only after the list reloads, so the test waits for that before
        // asserting.
        waitUntil(() -> cell(list, "LOCAL-UNSYNCED").getCurrentTextColor() != Color.BLACK);
        assertCell(list, "LOCAL-UNSYNCED", true);

        // The notice shows on resuming only now that nothing is left unsynced.
        Robolectric.buildActivity(ScansActivity.class).setup();
        // After the reset, "Up to date" is toast 1 and the unsynced notice is toast 2.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("You don't have any unsynced data", ShadowToast.getTextOfLatestToast());
    }

    private static TextView cell(ListView list, String code) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter, so the lookup works whatever rows are laid
            // out on screen.
            TextView text = adapter.getView(i, null, list).findViewById(R.id.scanned_code_text_view);
            if (code.contentEquals(text.getText())) {
                return text;
            }
        }
        // A missing row fails the test with its code named.
        throw new AssertionError("no row " + code);
    }

    private static void assertCell(ListView list, String code, boolean synced) {
        TextView text = cell(list, code);
        // Synced rows are green and bold; unsynced rows are black and regular.
        assertEquals(synced ? Color.parseColor("#28a745") : Color.BLACK, text.getCurrentTextColor());
        assertEquals(synced ? OpenSans.getBold(list.getContext()) : OpenSans.getRegular(list.getContext()), text.getTypeface());
    }

}
