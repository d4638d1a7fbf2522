/*
 * Checks which rows ScanTable.selectUnsynced returns for an organization, customer and conference
 * triple. It returns unsynced rows that match all three ids and rows whose ids are NULL. It leaves
 * out synced rows and rows that differ in any single id. Four differing rows each change exactly
 * one field from the matching row.
 */
package com.zenvevex.checkinapp.persistence.database.table;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.persistence.database.DatabaseSchema;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ScanTableTest extends AppTest {

    @Test
    public void selectUnsyncedMatchesTheEventOrNullIdsAndSkipsSynced() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        new DatabaseSchema().create(db);
        ScanTable table = ScanTable.getInstance();
        table.insert(db, scan("match", 34, 12, 501, false));
        table.insert(db, scan("synced", 34, 12, 501, true));
        table.insert(db, scan("other organization", 35, 12, 501, false));
        table.insert(db, scan("other customer", 34, 13, 501, false));
        table.insert(db, scan("other conference", 34, 12, 9001, false));
        // A raw insert leaves all three id columns NULL, which the int setters on Scan cannot
        // express.
        db.execSQL("INSERT INTO scan (scanned_code, synced) VALUES ('no ids', 0)");

        List<String> codes = new ArrayList<>();
        for (Scan scan : table.selectUnsynced(db, 34, 12, 501)) {
            codes.add(scan.getScannedCode());
        }
        // The query's row order is not under test, so the codes are sorted by natural order before
        // they are compared.
        codes.sort(null);
        assertEquals(List.of("match", "no ids"), codes);
    }

    private static Scan scan(String code, int organizationId, int customerId, int conferenceId, boolean synced) {
        Scan scan = new Scan();
        scan.setScannedCode(code);
        scan.setOrganizationId(organizationId);
        scan.setCustomerId(customerId);
        scan.setConferenceId(conferenceId);
        scan.setSynced(synced);
        return scan;
    }

}
