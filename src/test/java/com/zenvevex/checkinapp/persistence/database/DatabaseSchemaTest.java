/*
 * Checks schema validation and repair. TableValidator compares a table's columns with an expected
 * list. DatabaseSchema.validate returns an error naming the first table that fails. create,
 * recreateIfInvalid and migrate build, rebuild or upgrade the tables. The tests pin which tables
 * keep their rows under each repair.
 */
package com.zenvevex.checkinapp.persistence.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.AppTest;

import org.junit.Test;

public class DatabaseSchemaTest extends AppTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts from an empty
     * in-memory database.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Test
    public void tableValidatorWantsExactlyTheColumns() {
        String[] columns = {"a", "b"};
        // A table that does not exist fails validation rather than throwing.
        assertFalse(TableValidator.isValid(db, "t", columns));
        // Both the column order and the types differ from the list, yet the table is valid; only
        // the column names are compared.
        db.execSQL("CREATE TABLE t (b TEXT, a INTEGER)");
        assertTrue(TableValidator.isValid(db, "t", columns));
        // A missing expected column or an extra actual column each makes the table invalid.
        assertFalse(TableValidator.isValid(db, "t", new String[] {"a", "b", "c"}));
        assertFalse(TableValidator.isValid(db, "t", new String[] {"a"}));
    }

    @Test
    public void validateNamesTheFirstInvalidTable() {
        DatabaseSchema schema = new DatabaseSchema();
        // With no tables at all, session is reported, so it is checked before scan.
        assertEquals("Invalid 'session' table schema", schema.validate(db).getMessage());
        schema.create(db);
        // One extra column is enough to make scan invalid while session stays valid.
        db.execSQL("ALTER TABLE scan ADD COLUMN extra TEXT");
        assertEquals("Invalid 'scan' table schema", schema.validate(db).getMessage());
        schema.recreateIfInvalid(db);
        assertNull(schema.validate(db));
    }

    @Test
    public void recreateIfInvalidReplacesOnlyInvalidTables() {
        // A one-column scan table with a row exists before create is called.
        db.execSQL("CREATE TABLE scan (scanned_code TEXT)");
        db.execSQL("INSERT INTO scan VALUES ('NS-1001')");
        new DatabaseSchema().create(db);
        db.execSQL("INSERT INTO session (id, title) VALUES (101, 'Opening keynote')");
        new DatabaseSchema().recreateIfInvalid(db);
        assertNull(new DatabaseSchema().validate(db));
        // The valid session table keeps its row, while the invalid scan table is rebuilt empty.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "session"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "scan"));
    }

    @Test
    public void migrateKeepsTheRowsOfAnOldSchema() {
        // Both tables are in an older layout, and each gets a row that migrate must carry over.
        db.execSQL("CREATE TABLE session (id INTEGER PRIMARY KEY, title TEXT, description TEXT, start_time REAL, end_time REAL)");
        db.execSQL("CREATE TABLE scan (scanned_code TEXT, comment TEXT, target_session_id INTEGER, organization_id INTEGER,"
                + " customer_id INTEGER, conference_id INTEGER, scan_time LONG, scanner_longitude REAL, scanner_latitude REAL,"
                + " scanner_altitude REAL, scanner_floor INTEGER, os_name TEXT, os_version TEXT, device_name TEXT, device_id TEXT,"
                + " app_name TEXT, app_version TEXT, language_code TEXT, synced INTEGER)");
        db.execSQL("INSERT INTO session (id, title) VALUES (101, 'Opening keynote')");
        db.execSQL("INSERT INTO scan (scanned_code, scanner_floor, synced) VALUES ('NS-1001', 2, 0)");
        assertEquals("Invalid 'session' table schema", new DatabaseSchema().validate(db).getMessage());
        new DatabaseSchema().migrate(db);
        assertNull(new DatabaseSchema().validate(db));
        // A second migrate on a schema that is already current keeps it valid and adds no rows, as
        // the counts below show.
        new DatabaseSchema().migrate(db);
        assertNull(new DatabaseSchema().validate(db));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "session"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "scan"));
    }

}
