/*
 * Checks that a SQLite table has exactly the expected set of column names, treating null or blank
 * inputs as valid.
 */
package com.zenvevex.checkinapp.persistence.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.common.validator.StringValidator;

public class TableValidator {

  public static boolean isValid(SQLiteDatabase database, String table, String[] columns) {
    // Nothing to check against: treated as valid
    if (database == null || StringValidator.isBlank(table) || columns == null) {
      return true;
    }

    boolean tableFound = false;
    int columnCount = 0;

    // table_info returns one row per column and no rows for a missing table, which leaves
    // tableFound false.
    Cursor cursor = database.rawQuery("PRAGMA table_info('" + table + "')", null);
    while (cursor.moveToNext()) {
      String column = cursor.getString(cursor.getColumnIndex("name"));
      // Any column not in the expected list fails at once, with the cursor closed first.
      if (!hasColumn(column, columns)) {
        cursor.close();
        return false;
      }

      columnCount++;
      tableFound = true;
    }

    cursor.close();

    // The count check catches missing columns: expecting id and name when the table has only id
    // gives 1 against 2, so the result is false.
    return (tableFound && columnCount == columns.length);
  }

  private static boolean hasColumn(String column, String[] columns) {
    // A blank column name is accepted as a match.
    if (StringValidator.isBlank(column) || columns == null) {
      return true;
    }

    for (String expectedColumn : columns) {
      if (column.equals(expectedColumn)) {
        return true;
      }
    }

    return false;
  }
}
