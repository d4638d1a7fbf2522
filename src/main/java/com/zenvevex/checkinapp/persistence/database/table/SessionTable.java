/*
 * Keeps conference sessions in the "session" SQLite table, keyed by the integer id column. Inserts
 * go through the base Table, which uses replace on conflict, and id is the primary key, so storing
 * a session whose id already exists overwrites that row. Start and end times are written as
 * getTime() / 1000 and read back through CursorExtractor.utcDateValue. Queries return lists, or
 * for a single id, an empty Session when nothing matches.
 */
package com.zenvevex.checkinapp.persistence.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.model.Session;
import com.zenvevex.checkinapp.persistence.database.CursorExtractor;
import com.zenvevex.checkinapp.persistence.database.DatabaseFacade;
import com.zenvevex.checkinapp.persistence.database.table.base.Column;
import com.zenvevex.checkinapp.persistence.database.table.base.Table;

import java.util.List;

public class SessionTable extends Table<Session>{

    private SessionTable(){
        super();
    }

    private static SessionTable instance = null;

    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static SessionTable getInstance(){

        if( SessionTable.instance == null ){
            SessionTable.instance = new SessionTable();
        }

        return SessionTable.instance;
    }

    @Override
    public Column[] getColumns() {
        return new Column[]{
                new Column("id", "INTEGER PRIMARY KEY"),
                new Column("title", "TEXT"),
                new Column("description", "TEXT"),
                new Column("room_name", "TEXT"),
                new Column("start_time", "REAL"),
                new Column("end_time", "REAL")
        };
    }

    @Override
    public ContentValues getInsertContentValues(Session session) {
        ContentValues values = new ContentValues();

        if( session == null ){
            return values;
        }

        values.put("id", session.getItemId());
        values.put("title", session.getTitle());
        values.put("description", session.getDescription());
        values.put("room_name", session.getRoomName());
        // A missing time is written as an explicit NULL. A present time is written as getTime() /
        // 1000 with integer division, so 98765 becomes 98, even though the column is declared
        // REAL.
        values.put("start_time", session.getStartTime() != null ? session.getStartTime().getTime() / 1000 : null);
        values.put("end_time", session.getEndTime() != null ? session.getEndTime().getTime() / 1000 : null );

        return values;
    }

    @Override
    protected Session model(Cursor cursor){

        Session session = new Session();

        session.setItemId( CursorExtractor.intValue(cursor, "id") );
        session.setTitle( CursorExtractor.stringValue(cursor, "title") );
        session.setDescription( CursorExtractor.stringValue(cursor, "description") );
        session.setRoomName( CursorExtractor.stringValue(cursor, "room_name") );
        session.setStartTime( CursorExtractor.utcDateValue(cursor, "start_time") );
        session.setEndTime( CursorExtractor.utcDateValue(cursor, "end_time") );

        return session;
    }

    public List<Session> select( SQLiteDatabase db ){

        Cursor cursor = DatabaseFacade.query( db, "SELECT * FROM " + getName() );
        List<Session> sessions = models( cursor );
        cursor.close();

        return sessions;
    }

    public List<Session> selectForText( SQLiteDatabase db, String text ){

        // Blank text returns every session instead of filtering.
        if( StringValidator.isBlank(text) ){
            return select( db );
        }

        // Matches a substring of the title, so "key" matches "Keynote". SQLite LIKE ignores case
        // only for ASCII letters, and a % or _ inside the text acts as a wildcard.
        Cursor cursor = DatabaseFacade.query( db, "SELECT * FROM " + getName() + " WHERE title LIKE ?", "%" + text + "%" );

        List<Session> sessions = models( cursor );
        cursor.close();

        return sessions;
    }

    public Session selectForItemId( SQLiteDatabase db, int itemId ){

        Cursor cursor = DatabaseFacade.query( db, "SELECT * FROM " + getName() + " WHERE id = ?", "" + itemId );

        // Never returns null. When no row has itemId the caller gets a fresh Session, so absence
        // must be detected from its fields.
        Session session = cursor.moveToFirst() ? model(cursor) : new Session();
        cursor.close();

        return session;
    }

    @Override
    public String getName() {
        return "session";
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Adds room_name to a session table that lacks that column.
        DatabaseFacade.exec( db, "ALTER TABLE session ADD COLUMN room_name TEXT" );
    }
}
