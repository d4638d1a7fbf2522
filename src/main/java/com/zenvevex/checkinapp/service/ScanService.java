/*
 * Records a scanned code locally and then starts an upload. insertTrySync builds a Scan and
 * inserts it into the scan table on a background database task. Once that task finishes, it calls
 * PlannerAPIs1ScanHandler.push and then the caller's callback.
 */
package com.zenvevex.checkinapp.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.model.factory.ScanFactory;
import com.zenvevex.checkinapp.net.procedure.PlannerAPIs1ScanHandler;
import com.zenvevex.checkinapp.persistence.database.DatabaseExecAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;

public class ScanService {

	public interface Callback {
		void onCompletion();
	}

	public static void insertTrySync(final Context context, String code,
			String comment, final Callback callback) {
		// A null context or blank code skips both the insert and the push, but the callback is
		// still called so a caller waiting on it is notified.
		if (context == null || StringValidator.isBlank(code)) {
			if (callback != null) {
				callback.onCompletion();
			}
			return;
		}

		final Scan scan = ScanFactory.create(context, code, comment);

		DatabaseExecAsyncTask task = new DatabaseExecAsyncTask(context, new DatabaseExecAsyncTask.Callback() {
			@Override
			public void perform(SQLiteDatabase database) {
				ScanTable.getInstance().insert(database, scan);
			}

			@Override
			public void then() {
				// The push happens after the insert, so the new scan is already stored when it is
				// attempted. The caller's callback is called right after push is called, and push
				// gets null as its own callback.
				PlannerAPIs1ScanHandler.push(context, null);
				if (callback != null) {
					callback.onCompletion();
				}
			}
		});
		task.execute();
	}

}
