/*
 * Checks the scan screen under the three scan behaviours by feeding codes through onScanResult, as
 * the camera would. For each code it compares what the screen shows, how long the device vibrated,
 * what the server received and what the local scan table holds. scanScreen walks through login and
 * the setup wizard to the main screen, and optionally stores a scan behaviour preference. deliver
 * sends one code, answers any confirmation dialog, waits until one more scan is stored as synced
 * and then idles the main looper. Received and stored scans are both flattened to "code comment
 * session" strings so the two can be compared directly.
 */
package com.zenvevex.checkinapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.MainActivity;
import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;
import com.zenvevex.checkinapp.ui.dialog.ScanConfirmationDialog;

import com.yanzhenjie.zbar.camera.CameraPreview;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ScanFragmentTest extends AppTest {

    @Test
    public void looseStoresAndPushesEveryScanWithCheckAndBeep() throws Exception {
        ScanFragment scan = scanScreen("loose", null);
        // Scans already on the server for this event are counted first, so received() looks only
        // at entries added by this test.
        int before = planner.receivedScans("NORD27").size();
        assertNull(deliver(scan, "LOOSE-0001", 0));
        assertEquals("LOOSE-0001", text(scan.getView(), R.id.check_scanned_code_text_view));
        // 400 ms of vibration goes with an approved scan; a rejected one gives 2000 ms in the
        // tests below.
        assertEquals(400, vibrated(scan));
        // Loose behaviour approves the code on the system's side, with session 0 because the whole
        // event was picked.
        assertEquals(Arrays.asList("LOOSE-0001 Approved by system 0"), received(before));
        assertEquals(received(before), stored(scan));
        JSONObject sent = planner.receivedScans("NORD27").get(before);
        assertEquals(501, sent.getInt("conference_id"));
        // With no session picked, the session panel stays hidden.
        assertEquals(View.GONE, scan.getView().findViewById(R.id.session_wrapper_view).getVisibility());

        // A screen paused just after a scan keeps the camera off.
        Context context = scan.getContext();
        CameraPreview camera = scan.getView().findViewById(R.id.capture_preview);
        // The scan is handed over without waiting, so the pause below lands while the scan is
        // still being handled.
        scan.onScanResult("LOOSE-0002");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(scan.getActivity());
        waitUntil(() -> "LOOSE-0002".equals(text(scan.getView(), R.id.check_scanned_code_text_view)));
        // Idling a second of main-looper time lets any delayed camera restart run before the flag
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The preview's previewing flag is private, so it is read by reflection.
        assertFalse(ReflectionHelpers.<Boolean>getField(camera, "previewing"));
        // selectUnsynced, given this account's organization, customer and conference ids, comes
        // back empty once the second scan has also been pushed.
        waitUntil(() -> query(context, db -> ScanTable.getInstance().selectUnsynced(db, 34, 12, 501)).isEmpty());
    }

    @Test
    public void strictUserDrivenLetsStaffDecideOnTicketsNotAdmissible() throws Exception {
        ScanFragment scan = scanScreen("strict_user_driven", null);
        int before = planner.receivedScans("NORD27").size();
        // NS-1003 is not admissible, so staff are asked; the Disallow answer records a rejection
        // by staff.
        Dialog asked = deliver(scan, "NS-1003", R.id.disallow_button);
        assertEquals("NS-1003", text(asked.getWindow().getDecorView(), R.id.title_text_view));
        assertEquals("Sara Berg is not registered for Nordic Summit 2027", text(asked.getWindow().getDecorView(), R.id.message_text_view));
        assertEquals("Allow check-in", text(asked.getWindow().getDecorView(), R.id.allow_button));
        assertEquals("Disallow check-in", text(asked.getWindow().getDecorView(), R.id.disallow_button));
        // The cross view shows the rejected code, and the long 2000 ms vibration marks the
        // rejection.
        assertEquals("NS-1003", text(scan.getView(), R.id.cross_scanned_code_text_view));
        assertEquals(2000, vibrated(scan));

        // Scanning the same code again asks again, and the Allow answer now records an approval by
        // staff with the short vibration.
        deliver(scan, "NS-1003", R.id.allow_button);
        assertEquals("NS-1003", text(scan.getView(), R.id.check_scanned_code_text_view));
        assertEquals(400, vibrated(scan));
        // An admissible ticket passes with no question and is approved by the system.
        assertNull(deliver(scan, "NS-1001", 0));
        assertEquals("NS-1001", text(scan.getView(), R.id.check_scanned_code_text_view));

        assertEquals(Arrays.asList("NS-1003 Rejected by staff 0", "NS-1003 Approved by staff 0", "NS-1001 Approved by system 0"), received(before));
        // stored() returns sorted rows, so the received list is sorted too before comparing.
        assertEquals(received(before).stream().sorted().collect(Collectors.toList()), stored(scan));
    }

    @Test
    public void strictSystemDrivenRejectsTicketsNotAdmissibleToTheSession() throws Exception {
        ScanFragment scan = scanScreen("strict_system_driven", "Hands-on workshop");
        int before = planner.receivedScans("NORD27").size();
        // Under strict system rules, a ticket not admissible to the chosen session is rejected by
        // the system without a question or dialog.
        assertNull(deliver(scan, "NS-1001", 0));
        assertEquals("NS-1001", text(scan.getView(), R.id.cross_scanned_code_text_view));
        assertEquals(2000, vibrated(scan));
        assertNull(deliver(scan, "NS-1003", 0));
        assertEquals("NS-1003", text(scan.getView(), R.id.check_scanned_code_text_view));
        // A ticket the server does not know (404) is let in without a notice.
        assertNull(deliver(scan, "NS-0404", 0));
        assertEquals(0, ShadowToast.shownToastCount());
        // The whole code is asked about: an "&" in it starts no parameter of its own.
        assertNull(deliver(scan, "NS-1001&x", 0));
        assertEquals("NS-1001&x", text(scan.getView(), R.id.check_scanned_code_text_view));

        // Every scan carries the chosen session's id, 103, read from
        // target_published_programme_item_id.
        assertEquals(Arrays.asList("NS-1001 Rejected by system 103", "NS-1003 Approved by system 103", "NS-0404 Approved by system 103", "NS-1001&x Approved by system 103"), received(before));
        assertEquals(received(before).stream().sorted().collect(Collectors.toList()), stored(scan));
    }

    @Test
    public void scanScreenShowsEventAndChosenSession() throws Exception {
        // A null behaviour leaves the stored preference as it is.
        View view = scanScreen(null, "Opening keynote").getView();
        assertEquals("Nordic Summit 2027", text(view, R.id.event_text_view));
        ImageView logo = view.findViewById(R.id.event_image_view);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // The session panel becomes visible only once the session details have loaded, so the wait
        // covers both it and the logo.
        waitUntil(() -> logo.getDrawable() != null && view.findViewById(R.id.session_wrapper_view).getVisibility() == View.VISIBLE);
        assertEquals("Opening keynote", text(view, R.id.session_title_text_view));
        assertEquals("Tue 16 Mar 9:00 AM", text(view, R.id.session_time_text_view));
        assertEquals("Hall A", text(view, R.id.session_room_name_text_view));
    }

    /**
     * Logs in to NORD27, picks the whole event (null session) or the session of that title in the
     * wizard, saves the scan behaviour as its screen does and returns the scan screen.
     */
    private static ScanFragment scanScreen(String behavior, String session) throws Exception {
        SetupWizardActivity wizard = launch(logIn("NORD27", "staff", "north-star"));
        // The start step offers "My event" and "A session", and the latter opens the session list.
        shadowOf((ListView) wizard.findViewById(R.id.list_view)).clickFirstItemContainingText(session == null ? "My event" : "A session");
        if (session != null) {
            // Five rows means the list's header row plus four sessions, the same count
            // openSessions waits for with this event in the session-list test.
            waitUntil(() -> ((ListView) wizard.findViewById(R.id.list_view)).getCount() == 5);
            ListView sessions = wizard.findViewById(R.id.list_view);
            int row = shadowOf(sessions).findIndexOfItemContainingText(session);
            // performItemClick with a freshly built row view fires the list's item click listener
            // as a tap would.
            sessions.performItemClick(sessions.getAdapter().getView(row, null, sessions), row, row);
        }
        MainActivity main = launch(nextStarted(wizard));
        if (behavior != null) {
            // The preference is set only after the main screen has started, so the scan screen has
            // to read it when scans arrive, not just when it is created.
            Prefs.from(main).put("scan_behavior", behavior);
        }
        // The scan screen is the fragment in the content frame right after setup.
        return (ScanFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Delivers a scan as the camera does, answers the staff question with the given button (0:
     * none expected), waits until the scan is stored and pushed, lets the camera unfreeze and
     * returns the question asked, if any.
     */
    private static Dialog deliver(ScanFragment scan, String code, int answer) {
        // The wait below expects the synced total to reach this total plus one, so every earlier
        // scan must already be synced.
        int count = stored(scan).size();
        scan.onScanResult(code);
        Dialog asked = null;
        if (answer != 0) {
            // The dialog can appear only after the server has answered, so the wait checks both
            // its type and that it is showing.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ScanConfirmationDialog && ShadowDialog.getLatestDialog().isShowing());
            asked = ShadowDialog.getLatestDialog();
            asked.findViewById(answer).performClick();
        }
        waitUntil(() -> query(scan.getContext(), db -> ScanTable.getInstance().select(db)).stream().filter(Scan::isSynced).count() == count + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return asked;
    }

    /** Stored scans as "code comment session", sorted. */
    private static List<String> stored(ScanFragment scan) {
        // Sorting makes the comparison independent of the table's row order.
        return query(scan.getContext(), db -> ScanTable.getInstance().select(db)).stream()
                .map(s -> s.getScannedCode() + " " + s.getComment() + " " + s.getTargetSessionId())
                .sorted().collect(Collectors.toList());
    }

    /** Scans the server received since the given count, as "code comment session". */
    private static List<String> received(int before) {
        // optInt gives 0 when the session field is missing or null, which is how whole-event scans
        // come out.
        List<JSONObject> all = planner.receivedScans("NORD27");
        return all.subList(before, all.size()).stream()
                .map(s -> s.optString("scanned_code") + " " + s.optString("comment") + " " + s.optInt("target_published_programme_item_id"))
                .collect(Collectors.toList());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long vibrated(ScanFragment scan) {
        // The shadow reports the length of the last vibration only, so each check sees the most
        // recent scan.
        return shadowOf((Vibrator) scan.getContext().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

}
