/*
 * Exercises the session step of the setup wizard. Its list is filled from the server and stored
 * locally, filtered by the search field, reloaded by the sync button, and a tap on a row finishes
 * setup with that session's id and theme colour. A second test shows three things: a number typed
 * into search is taken as a session id; Back returns to the start step without closing the wizard;
 * and the cancel control is hidden on first setup but shown, and closes the wizard, when the
 * wizard is reopened from the main screen.
 */
package com.zenvevex.checkinapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.persistence.database.table.SessionTable;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.MainActivity;
import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

public class SetupWizardSelectSessionFragmentTest extends AppTest {

    @Test
    public void sessionsArePagedInSearchedRefreshedAndPicked() throws Exception {
        SetupWizardActivity wizard = launch(logIn("STAGE27", "tester", "stage-pass"));
        openSessions(wizard, 300);
        // All 300 sessions land in the session table, not just the rows first shown.
        assertEquals(300, (int) query(wizard, db -> SessionTable.getInstance().select(db).size()));

        ((EditText) wizard.findViewById(R.id.search_edit_text)).setText("Session 29");
        // If titles run "Session 1 of …" to "Session 300 of …", the text matches 29 and 290 to
        // 299, which is eleven rows plus the header.
        waitUntil(() -> list(wizard).getCount() == 1 + 11);
        wizard.findViewById(R.id.sync_image_view).performClick();
        // After sync the list shows all 300 sessions again, so the search filter no longer
        // applies.
        waitUntil(() -> list(wizard).getCount() == 1 + 300);

        ListView list = list(wizard);
        // The header row holds no session, so a tap on it picks nothing.
        assertFalse(list.getAdapter().isEnabled(0));
        // The trailing "of" makes the text match session 3 alone, not 30 or 300.
        int row = shadowOf(list).findIndexOfItemContainingText("Session 3 of");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent next = nextStarted(wizard);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7003, Prefs.from(wizard).getInt("target_session_id"));
        // Picking a session stores its id and the theme colour under the same keys the whole-event
        // path writes.
        assertEquals("#9a74e0", Prefs.from(wizard).getString("app_theme_color"));
    }

    @Test
    public void typedNumberIsSessionIdBackGoesToStartAndCancelComesOnceFinished() throws Exception {
        SetupWizardActivity wizard = launch(logIn("NORD27", "staff", "north-star"));
        // The control is hidden on the first run of the wizard.
        assertEquals(View.GONE, wizard.findViewById(R.id.cancel_image_view).getVisibility());
        openSessions(wizard, 4);
        wizard.onBackPressed();
        // Back pops the session step, and idling the main looper lets that fragment transaction
        // finish before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SetupWizardStartFragment);
        assertFalse(wizard.isFinishing());

        openSessions(wizard, 4);
        // The observer records when the adapter reports a change, so the search button is pressed
        // only after the typed text has been applied.
        AtomicBoolean reloaded = new AtomicBoolean();
        list(wizard).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded.set(true);
            }
        });
        ((EditText) wizard.findViewById(R.id.search_edit_text)).setText("103");
        waitUntil(reloaded::get);
        // The search button takes the typed number as the session id directly, as the stored 103
        // shows.
        wizard.findViewById(R.id.search_button).performClick();
        Intent next = nextStarted(wizard);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, Prefs.from(wizard).getInt("target_session_id"));

        MainActivity main = launch(next);
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(0).performClick();
        SetupWizardActivity again = launch(nextStarted(main));
        View cancel = again.findViewById(R.id.cancel_image_view);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertTrue(again.isFinishing());
    }

    private static ListView list(SetupWizardActivity wizard) {
        return wizard.findViewById(R.id.list_view);
    }

    /** Picks "A session" on the start step and waits for the list of sessions. */
    private static void openSessions(SetupWizardActivity wizard, int sessions) {
        shadowOf(list(wizard)).clickFirstItemContainingText("A session");
        waitUntil(() -> wizard.findViewById(R.id.sync_image_view) != null && list(wizard).getCount() == 1 + sessions);
    }

}
