/*
 * Applies the drop, create, repair, migrate and validation steps to each known table, visiting the
 * tables in the order of the array.
 */
package com.zenvevex.checkinapp.persistence.database;

import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;
import com.zenvevex.checkinapp.persistence.database.table.SessionTable;
import com.zenvevex.checkinapp.persistence.database.table.base.Table;

public class DatabaseSchema {

  /**
   * Every schema step walks this array from first to last, so moving an entry changes the order in
   * which tables are dropped and created.
   */
  private final Table[] tables = new Table[] {
      SessionTable.getInstance(),
      ScanTable.getInstance()
  };


  void drop(SQLiteDatabase database) {
    for (Table table : tables) {
      table.drop(database);
    }
  }

  public void create(SQLiteDatabase database) {
    for (Table table : tables) {
      table.create(database);
    }
  }

  public void recreateIfInvalid(SQLiteDatabase database) {
    for (Table table : tables) {
      table.recreateIfInvalid(database);
    }
  }

  public void migrate(SQLiteDatabase database) {
    for (Table table : tables) {
      table.migrate(database);
    }
  }

  /**
   * Stops at the first table that fails isValid and names it in the ErrorCode; a null return means
   * every table passed.
   */
  public ErrorCode validate(SQLiteDatabase database) {
    for (Table table : tables) {
      if (!table.isValid(database)) {
        return new ErrorCode("Invalid '" + table.getName() + "' table schema");
      }
    }

    return null;
  }
}
