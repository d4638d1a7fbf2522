/*
 * Stores one unsynced and one synced scan, taps Manual export and checks the share intent. It must
 * be plain text with a fixed subject, a semicolon-separated header naming fifteen columns, and one
 * row per stored scan. Each row starts with the code and a UTC timestamp and ends in a semicolon.
 * The comment, session, organization, customer and conference ids and device details are the same
 * in both rows, which differ only in the synced flag.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.common.SessionInfo;
import com.zenvevex.checkinapp.ui.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ManualExportNavigationItemTest extends AppTest {

    /**
     * Matches an ISO-8601 UTC timestamp to the second with a trailing Z; only its shape is
     * checked, because the scan time varies.
     */
    private static final String ZULU = "\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ";

    @Test
    public void exportSharesEveryScanAsSemicolonText() throws Exception {
        MainActivity main = openMain("NORD27", "staff", "north-star");
        storeScan(main, "EXPORT-1", false);
        storeScan(main, "EXPORT-2", true);
        tap(openMore(main), "Manual export");

        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("manual-scan-export", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String[] lines = share.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("scanned_code;scan_time;comment;target_session_id;organization_id;customer_id;conference_id;"
                + "os_name;os_version;device_name;device_id;app_name;app_version;language_code;synced;", lines[0]);
        // The header plus two rows means exactly the two scans stored above, synced or not.
        assertEquals(3, lines.length);
        // The fields after the timestamp follow the header: comment, session 0, organization 34,
        // customer 12 and conference 501, then device details from SessionInfo and the app
        // version.
        String tail = ";Approved by system;0;34;12;501;" + SessionInfo.getOperatingSystem() + ";"
                + SessionInfo.getOperatingSystemVersion() + ";" + SessionInfo.getDeviceName() + ";"
                + SessionInfo.getDeviceId(main) + ";" + SessionInfo.getAppName() + ";2.0.3;"
                + SessionInfo.getLanguageCode() + ";";
        List<String> rows = Arrays.asList(lines);
        // Pattern.quote keeps the device and version fields literal, because they may hold regex
        // characters such as dots.
        assertTrue(rows.stream().anyMatch(row -> row.matches("EXPORT-1;" + ZULU + Pattern.quote(tail + "false;"))));
        assertTrue(rows.stream().anyMatch(row -> row.matches("EXPORT-2;" + ZULU + Pattern.quote(tail + "true;"))));
    }

}
