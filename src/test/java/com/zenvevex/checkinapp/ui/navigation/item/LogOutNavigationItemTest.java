/*
 * Checks the log-out entry on the More list. Tapping it shows a confirmation dialog, and the
 * secondary button dismisses it while keeping the event selection. The primary button starts the
 * login screen in a cleared task, removes the stored token, clears the event selection flag and
 * drops the local tables. The dropped tables are seen through DatabaseSchema.validate, whose
 * result then reports the session table as invalid.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.persistence.database.DatabaseSchema;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.LoginActivity;
import com.zenvevex.checkinapp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LogOutNavigationItemTest extends AppTest {

    @Test
    public void logOutAsksThenClearsStoredDataAndOpensLogin() throws Exception {
        MainActivity main = openMain("NORD27", "staff", "north-star");
        ListView more = openMore(main);

        tap(more, "Log out");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Log out", ((TextView) dialog.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("Do you really want to log out?", ((TextView) dialog.findViewById(R.id.message_text_view)).getText().toString());
        dialog.findViewById(R.id.secondary_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Prefs.from(main).getBoolean("event_selected"));

        // The item is tapped again because the first dialog was dismissed, so the latest dialog is
        // the new one.
        tap(more, "Log out");
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_button).performClick();
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The signed-in screens are closed with the task, so Back cannot return to them.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Prefs.from(main).contains("token"));
        assertFalse(Prefs.from(main).getBoolean("event_selected"));
        // validate returns its problem as an object with a message, and after log-out that message
        // points at the session table.
        assertEquals("Invalid 'session' table schema", query(main, db -> new DatabaseSchema().validate(db)).getMessage());
    }

}
