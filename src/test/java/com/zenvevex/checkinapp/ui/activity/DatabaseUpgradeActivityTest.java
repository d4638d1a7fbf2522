/*
 * Runs the database upgrade flow end to end. After login, the test rewrites the app's database
 * into an older layout that holds one unsynced scan. It then starts LauncherActivity, which must
 * hand off to DatabaseUpgradeActivity. That screen migrates the tables, syncs the old scan to the
 * test planner server and opens MainActivity. A second run uses a table the upgrade cannot
 * replace, which exercises the retry path; Back then returns to login.
 */
package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.persistence.database.DatabaseSchema;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DatabaseUpgradeActivityTest extends AppTest {

    @Test
    public void launcherSendsOldDatabaseToUpgradeWhichMigratesRetriesAndGoesBack() throws Exception {
        MainActivity main = openMain("NORD27", "staff", "north-star");
        // The tables as an older app version left them: sessions without a room, scans with a location.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(main.getDatabasePath("checkin").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("DROP TABLE session");
        old.execSQL("DROP TABLE scan");
        old.execSQL("CREATE TABLE session (id INTEGER PRIMARY KEY, title TEXT, description TEXT, start_time REAL, end_time REAL)");
        old.execSQL("CREATE TABLE scan (scanned_code TEXT, comment TEXT, target_session_id INTEGER, organization_id INTEGER, "
                + "customer_id INTEGER, conference_id INTEGER, scan_time LONG, os_name TEXT, os_version TEXT, device_name TEXT, "
                + "device_id TEXT, app_name TEXT, app_version TEXT, language_code TEXT, synced INTEGER, scanner_longitude REAL, "
                + "scanner_latitude REAL, scanner_altitude REAL, scanner_floor INTEGER)");
        // scan_time is written in seconds (currentTimeMillis / 1000), and synced is 0 so the
        // upgrade must upload the row.
        old.execSQL("INSERT INTO scan (scanned_code, organization_id, customer_id, conference_id, scan_time, synced, scanner_floor) "
                + "VALUES (?, 34, 12, 501, ?, 0, 2)", new Object[]{"OLD-SCHEMA-1", System.currentTimeMillis() / 1000});
        old.setVersion(2);
        // The handle is closed before the launcher opens the same file.
        old.close();

        DatabaseUpgradeActivity upgrade = launch(fromLauncher());
        // The progress bar is visible while the upgrade runs.
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.progress_bar).getVisibility());
        Intent next = nextStarted(upgrade);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is told through the extra to skip validation; the schema is confirmed valid
        // right after.
        assertTrue(next.getBooleanExtra("skip_database_schema_validation", false));
        assertNull(query(main, db -> new DatabaseSchema().validate(db)));
        assertTrue(planner.receivedScans("NORD27").stream().anyMatch(scan -> "OLD-SCHEMA-1".equals(scan.optString("scanned_code"))));
        // After the upload, the local row is marked synced as well.
        assertTrue(query(main, db -> ScanTable.getInstance().select(db)).get(0).isSynced());

        // A "session" view cannot be dropped by the sync, so the schema stays invalid.
        query(main, db -> {
            db.execSQL("DROP TABLE session");
            // DROP TABLE fails on a view, so the upgrade cannot replace this session and
            // validation keeps failing.
            db.execSQL("CREATE VIEW session AS SELECT 1 AS id");
            return null;
        });
        // Because validation still fails, the launcher sends this start to the upgrade screen
        // again.
        upgrade = launch(fromLauncher());
        View retry = upgrade.findViewById(R.id.sync_text_view);
        // Once the attempt fails, the retry text appears and the progress bar is hidden.
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, upgrade.findViewById(R.id.progress_bar).getVisibility());
        retry.performClick();
        // A click hides retry at once and starts a new attempt, which fails the same way and shows
        // it again.
        assertEquals(View.GONE, retry.getVisibility());
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        upgrade.findViewById(R.id.back_text_view).performClick();
        // Back leaves the failed upgrade for the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(upgrade).getComponent().getClassName());
    }

    private static Intent fromLauncher() {
        // The launcher picks the next screen; this checks that it is the upgrade screen and
        // returns the intent so the caller can launch it.
        Intent intent = nextStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        assertEquals(DatabaseUpgradeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

}
