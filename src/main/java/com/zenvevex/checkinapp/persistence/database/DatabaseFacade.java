package com.zenvevex.checkinapp.persistence.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.common.Log;

/**
 * The single place where tables run their SQL.
 */
public class DatabaseFacade {

  /**
   * A failing statement is logged and skipped, so migrations may meet columns already added or
   * dropped. The args are bound to the ? placeholders of the sql in order.
   */
  public static void exec(SQLiteDatabase db, String sql, Object... args) {
    try {
      db.execSQL(sql, args);
    } catch (SQLException e) {
      Log.d("SQL failed: " + sql + " " + e.getMessage());
    }
  }

  /**
   * The args are bound to the ? placeholders of the sql in order.
   */
  public static Cursor query(SQLiteDatabase db, String sql, String... args) {
    return db.rawQuery(sql, args);
  }

  public static void insert(SQLiteDatabase db, String table, ContentValues values, int conflictAlgorithm) {
    db.insertWithOnConflict(table, null, values, conflictAlgorithm);
  }
}
