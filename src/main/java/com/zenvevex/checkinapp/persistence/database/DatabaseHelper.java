/*
 * Owns the one SQLiteOpenHelper for the app's checkin database and hands out readable or writable
 * handles to the async tasks. The instance is created lazily on the first call, under a class
 * lock, so concurrent first calls share one instance.
 */
package com.zenvevex.checkinapp.persistence.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

  // Current database version
  private static final int DATABASE_VERSION = 3;

  // Database name
  private static final String DATABASE_NAME = "checkin";

  // Singleton instance
  private static DatabaseHelper instance;


  private DatabaseHelper(Context applicationContext) {
    // The application context is kept instead of the caller's, so the long-lived singleton does
    // not hold on to a short-lived context.
    super(applicationContext != null ? applicationContext.getApplicationContext() : null, DATABASE_NAME, null, DATABASE_VERSION);
  }

  static synchronized SQLiteDatabase getWritableDatabase(Context context) {
    if (instance == null) {
      // Only the context passed on the first call is used; contexts passed on later calls are
      // ignored.
      instance = new DatabaseHelper(context);
    }

    return instance.getWritableDatabase();
  }

  static synchronized SQLiteDatabase getReadableDatabase(Context context) {
    if (instance == null) {
      instance = new DatabaseHelper(context);
    }

    return instance.getReadableDatabase();
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    // Dropping before creating clears any leftover tables, so a new database starts from the full
    // schema.
    DatabaseSchema schema = new DatabaseSchema();
    schema.drop(database);
    schema.create(database);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
  }
}
