/*
 * Runs a caller-supplied query against the shared readable database on a background thread and
 * delivers its typed result on the main thread. The result field carries the value between the two
 * phases.
 */
package com.zenvevex.checkinapp.persistence.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class DatabaseQueryAsyncTask<T> extends AsyncTask<Void, Void, Void> {

  private final WeakReference<Context> context;
  private final Callback<T> callback;
  private T result;


  public DatabaseQueryAsyncTask(Context context, Callback<T> callback) {
    this.context = new WeakReference<>(context);
    this.callback = callback;
  }

  @Override
  protected Void doInBackground(Void... params) {
    if (context == null) {
      return null;
    }

    SQLiteDatabase database = DatabaseHelper.getReadableDatabase(context.get());
    if (callback != null) {
      // query runs off the main thread, so it must not touch views; onQueried is the step where
      // the UI can be updated.
      result = callback.query(database);
    } else {
      result = null;
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    if (callback != null) {
      callback.onQueried(result);
    }
  }

  public interface Callback<T> {
    T query(SQLiteDatabase database);
    void onQueried(T result);
  }
}
