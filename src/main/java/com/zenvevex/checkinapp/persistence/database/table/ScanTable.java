/*
 * Stores check-in scans in the "scan" SQLite table and converts them to and from Scan objects. The
 * base Table builds the schema from getColumns, so getInsertContentValues and model must use the
 * same column names for a scan to round-trip. New scans carry synced 0. selectUnsynced picks them
 * for one organization, customer and conference, and updateSyncedFlag later sets the same rows to
 * 1, matching on scanned code and stored scan time.
 */
package com.zenvevex.checkinapp.persistence.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.persistence.database.CursorExtractor;
import com.zenvevex.checkinapp.persistence.database.DatabaseFacade;
import com.zenvevex.checkinapp.persistence.database.table.base.Column;
import com.zenvevex.checkinapp.persistence.database.table.base.Table;

import java.util.List;

public class ScanTable extends Table<Scan>{

    private ScanTable(){
        super();
    }

    private static ScanTable instance = null;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static ScanTable getInstance(){

        if( ScanTable.instance == null ){
            ScanTable.instance = new ScanTable();
        }

        return ScanTable.instance;
    }

    @Override
    public Column[] getColumns() {
        return new Column[]{
                new Column("scanned_code", "TEXT"),
                new Column("comment", "TEXT"),
                new Column("target_session_id", "INTEGER"),
                new Column("organization_id", "INTEGER"),
                new Column("customer_id", "INTEGER"),
                new Column("conference_id", "INTEGER"),
                new Column("scan_time", "LONG"),
                new Column("os_name", "TEXT"),
                new Column("os_version", "TEXT"),
                new Column("device_name", "TEXT"),
                new Column("device_id", "TEXT"),
                new Column("app_name", "TEXT"),
                new Column("app_version", "TEXT"),
                new Column("language_code", "TEXT"),
                new Column("synced", "INTEGER")
        };
    }

    @Override
    public ContentValues getInsertContentValues(Scan scan) {
        ContentValues values = new ContentValues();

        // A null scan yields empty values instead of throwing.
        if( scan == null ){
            return values;
        }

        values.put("scanned_code", scan.getScannedCode() );
        values.put("comment", scan.getComment());
        values.put("target_session_id", scan.getTargetSessionId());
        values.put("organization_id", scan.getOrganizationId());
        values.put("customer_id", scan.getCustomerId());
        values.put("conference_id", scan.getConferenceId());

        // With no scan time the column is left out and stays NULL. Otherwise it is stored as
        // getTime() / 1000 with integer division, so 12345 becomes 12. updateSyncedFlag divides
        // the same way, which is how it finds the row again.
        if( scan.getScanTime() !=  null ) {
            values.put("scan_time", scan.getScanTime().getTime() / 1000);
        }

        values.put("os_name", scan.getOSName());
        values.put("os_version", scan.getOSVersion());
        values.put("device_name", scan.getDeviceName());
        values.put("device_id", scan.getDeviceId());
        values.put("app_name", scan.getAppName());
        values.put("app_version", scan.getAppVersion());
        values.put("language_code", scan.getLanguageCode());
        // The boolean is stored as 1 or 0, and model reads only 1 back as true.
        values.put("synced", scan.isSynced() ? 1 : 0);

        return values;
    }

    @Override
    public Scan model(Cursor cursor) {
        // Reads each field by column name from the cursor's current row, so the caller must
        // position the cursor first.
        Scan scan = new Scan();

        scan.setScannedCode( CursorExtractor.stringValue( cursor, "scanned_code" ) );
        scan.setComment( CursorExtractor.stringValue( cursor, "comment" ) );
        scan.setTargetSessionId( CursorExtractor.intValue( cursor, "target_session_id" ) );
        scan.setOrganizationId( CursorExtractor.intValue( cursor, "organization_id" ) );
        scan.setCustomerId( CursorExtractor.intValue( cursor, "customer_id" ) );
        scan.setConferenceId( CursorExtractor.intValue( cursor, "conference_id" ) );
        scan.setScanTime( CursorExtractor.utcDateValue( cursor, "scan_time" ) );
        scan.setOSName( CursorExtractor.stringValue( cursor, "os_name" ) );
        scan.setOSVersion( CursorExtractor.stringValue( cursor, "os_version" ) );
        scan.setDeviceName( CursorExtractor.stringValue( cursor, "device_name" ) );
        scan.setDeviceId( CursorExtractor.stringValue( cursor, "device_id" ) );
        scan.setAppName( CursorExtractor.stringValue( cursor, "app_name" ) );
        scan.setAppVersion( CursorExtractor.stringValue( cursor, "app_version" ) );
        scan.setLanguageCode( CursorExtractor.stringValue( cursor, "language_code" ) );
        scan.setSynced( CursorExtractor.intValue(cursor, "synced") == 1 );

        return scan;
    }

    public List<Scan> select( SQLiteDatabase db ){

        // Returns the newest scans first. SQLite treats NULL as the smallest value, so rows
        // without a scan time come last.
        Cursor cursor = DatabaseFacade.query(db, "SELECT * FROM " + getName() + " ORDER BY scan_time DESC" );
        List<Scan> scans = models(cursor);
        cursor.close();

        return scans;
    }

    public List<Scan> selectUnsynced( SQLiteDatabase db,  int organizationId, int customerId, int conferenceId ){

        // A NULL id passes its filter. For example, with organizationId 5, rows holding 5 or NULL
        // are returned and rows holding 6 are not.
        Cursor cursor = DatabaseFacade.query(
            db,
            "SELECT * FROM " + getName() + " " +
            "WHERE synced = 0 " +
            "AND (organization_id = ? OR organization_id IS NULL) " +
            "AND (customer_id = ? OR customer_id IS NULL) " +
            "AND (conference_id = ? OR conference_id IS NULL) ",
            String.valueOf( organizationId ),
            String.valueOf( customerId ),
            String.valueOf( conferenceId )
        );

        List<Scan> scans = models(cursor);
        cursor.close();

        return scans;
    }

    /**
     * Marks as synced the unsynced rows of the given scans, found by scanned code and scan time, so
     * rows of other events and scans stored since the list was selected stay unsynced.
     */
    public void updateSyncedFlag( SQLiteDatabase db, List<Scan> scans ){
        // Every scan in the list needs a non-null scan time, because getTime() is called on it
        // here.
        for( Scan scan : scans ){
            DatabaseFacade.exec( db, "UPDATE " + getName() + " SET synced = 1 WHERE synced = 0 AND scanned_code = ? AND scan_time = ?",
                scan.getScannedCode(), scan.getScanTime().getTime() / 1000 );
        }
    }

    @Override
    public String getName() {
        return "scan";
    }

    @Override
    public void migrate(SQLiteDatabase db) {

        // Removes four columns that getColumns does not list.
        DatabaseFacade.exec( db, "ALTER TABLE scan DROP COLUMN scanner_longitude" );
        DatabaseFacade.exec( db, "ALTER TABLE scan DROP COLUMN scanner_latitude" );
        DatabaseFacade.exec( db, "ALTER TABLE scan DROP COLUMN scanner_altitude" );
        DatabaseFacade.exec( db, "ALTER TABLE scan DROP COLUMN scanner_floor" );
    }
}
