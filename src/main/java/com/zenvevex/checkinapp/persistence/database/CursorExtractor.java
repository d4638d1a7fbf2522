/*
 * Reads typed values from the current row of a Cursor by column name, falling back to a default
 * when the cursor is null or has no such column. The public methods fix the defaults: 0 for ints,
 * an empty string, a null date and 0 for doubles. The cursor must already be positioned on a row.
 */
package com.zenvevex.checkinapp.persistence.database;

import android.database.Cursor;

import com.zenvevex.checkinapp.common.time.UTCDate;

public class CursorExtractor {

  public static int intValue(Cursor cursor, String columnName) {
    return intValue(cursor, columnName, 0);
  }

  private static int intValue(Cursor cursor, String columnName, int defaultValue) {
    if (cursor == null) {
      return defaultValue;
    }

    int columnIndex = cursor.getColumnIndex(columnName);
    // getColumnIndex returns -1 for an unknown column name, and that case selects the default.
    return (columnIndex != -1) ? cursor.getInt(columnIndex) : defaultValue;
  }

  public static String stringValue(Cursor cursor, String columnName) {
    return stringValue(cursor, columnName, "");
  }

  private static String stringValue(Cursor cursor, String columnName, String defaultValue) {
    if (cursor == null) {
      return defaultValue;
    }

    int columnIndex = cursor.getColumnIndex(columnName);
    return (columnIndex != -1) ? cursor.getString(columnIndex) : defaultValue;
  }

  public static UTCDate utcDateValue(Cursor cursor, String columnName) {
    return utcDateValue(cursor, columnName, null);
  }

  private static UTCDate utcDateValue(Cursor cursor, String columnName, UTCDate defaultValue) {
    if (cursor == null) {
      return defaultValue;
    }

    int columnIndex = cursor.getColumnIndex(columnName);
    // The column stores seconds, and multiplying by 1000 gives the milliseconds UTCDate takes, so
    // 90 becomes 90000.
    return (columnIndex != -1) ? new UTCDate(cursor.getLong(columnIndex) * 1000) : defaultValue;
  }

  public static double doubleValue(Cursor cursor, String columnName) {
    return doubleValue(cursor, columnName, 0f);
  }

  private static double doubleValue(Cursor cursor, String columnName, double defaultValue) {
    if (cursor == null) {
      return defaultValue;
    }

    int columnIndex = cursor.getColumnIndex(columnName);
    return (columnIndex != -1) ? cursor.getDouble(columnIndex) : defaultValue;
  }
}
