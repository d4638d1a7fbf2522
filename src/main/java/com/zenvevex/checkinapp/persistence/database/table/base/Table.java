/*
 * Generic base for the app's SQLite tables. A subclass names the table, lists its columns and
 * converts between one model object and one row. From those pieces this class builds the CREATE
 * statement, inserts, deletes, drops and validation. isValid compares the listed column names with
 * the live table through TableValidator, and recreateIfInvalid replaces a mismatched table with an
 * empty one built from getColumns.
 */
package com.zenvevex.checkinapp.persistence.database.table.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.persistence.database.DatabaseFacade;
import com.zenvevex.checkinapp.persistence.database.TableValidator;

import java.util.ArrayList;
import java.util.List;

public abstract class Table<T>{

    protected abstract Column[] getColumns();

    protected abstract ContentValues getInsertContentValues(T model );

    protected abstract T model( Cursor cursor );

    /**
     * Reads from the cursor's current position to its end, so a fresh cursor yields every row and
     * a null cursor yields an empty list. The cursor stays open, and the caller must close it.
     */
    protected List<T> models( Cursor cursor ){

        List<T> models = new ArrayList<>();

        if( cursor == null ){
            return models;
        }

        while( cursor.moveToNext() ){
            models.add(model(cursor));
        }

        return models;
    }

    public void migrate( SQLiteDatabase db ){

    }

    public void create( SQLiteDatabase db ){

        StringBuilder sql = new StringBuilder();
        // For the columns id INTEGER and title TEXT this builds "CREATE TABLE IF NOT EXISTS name
        // (id INTEGER, title TEXT)". An existing table is left unchanged even if its columns
        // differ.
        sql.append("CREATE TABLE IF NOT EXISTS ").append( getName() ).append(" (");

        Column[] columns = getColumns();
        for( int i = 0; i < columns.length; i++ ){
            sql.append( columns[i].getName() ).append(" ").append( columns[i].getType() );

            if( i != columns.length - 1 ) {
                sql.append(", ");
            } else {
                sql.append(")");
            }
        }

        DatabaseFacade.exec( db, sql.toString() );
    }

    private void insert( SQLiteDatabase db, ContentValues values ){
        // Replace on conflict overwrites a row that clashes with an existing primary or unique key
        // instead of failing.
        DatabaseFacade.insert( db, getName(), values, SQLiteDatabase.CONFLICT_REPLACE );
    }

    public void insert( SQLiteDatabase db, T model ){
        insert( db, getInsertContentValues(model) );
    }

    public void insert( SQLiteDatabase db, T[] models ){

        // A null array inserts nothing, and each element goes through the single-model insert.
        if( models == null ){
            return;
        }

        for( T model : models ){
            insert(db, model);
        }
    }

    public void del( SQLiteDatabase db ){
        DatabaseFacade.exec( db, "DELETE FROM " + getName() );
    }

    public void drop( SQLiteDatabase db ){
        DatabaseFacade.exec( db, "DROP TABLE IF EXISTS " + getName() );
    }

    public abstract String getName();

    public boolean isValid( SQLiteDatabase db ){

        Column[] columns = getColumns();

        String[] columnsNames = new String[columns.length];
        for( int i=0; i<columns.length; i++ ){
            columnsNames[i] = columns[i].getName();
        }

        return TableValidator.isValid( db, getName(), columnsNames );
    }

    public void recreateIfInvalid(SQLiteDatabase db ){

        // Dropping the table deletes every stored row, so a column mismatch discards the local
        // data before the empty table is created.
        if( !isValid(db) ){
            drop(db);
            create(db);
        }
    }
}
