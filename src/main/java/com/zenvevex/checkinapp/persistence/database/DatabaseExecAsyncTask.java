/*
 * Runs a caller-supplied write operation against the shared writable database on a background
 * thread, then calls back on the main thread once it finishes. The Callback steps run in that
 * order, perform first and then then.
 */
package com.zenvevex.checkinapp.persistence.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class DatabaseExecAsyncTask extends AsyncTask<Void, Void, Void> {

  private final WeakReference<Context> context;
  private final Callback callback;


  public DatabaseExecAsyncTask(Context context, Callback callback) {
    this.context = new WeakReference<>(context);
    this.callback = callback;
  }

  @Override
  protected Void doInBackground(Void... params) {
    if (context == null) {
      return null;
    }

    // Opening the database here keeps the disk work off the main thread; the helper creates the
    // database on first use.
    SQLiteDatabase database = DatabaseHelper.getWritableDatabase(context.get());
    if (callback != null) {
      callback.perform(database);
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    if (callback != null) {
      callback.then();
    }
  }

  public void execute() {
    // Uses the thread pool so several tasks can run at once, instead of the serial executor that
    // plain execute uses.
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public interface Callback {
    void perform(SQLiteDatabase database);
    void then();
  }
}
