/*
 * Blocking screen shown while local data is brought up to date. On each start it runs a Syncer and
 * then validates the database schema in a background query task. When validation returns no error,
 * it goes to MainActivity if an event base URL is stored and an event is selected, and to
 * LoginActivity otherwise. On failure it hides the spinner and offers retry and back-to-login. The
 * three view fields are shared by onCreate and sync, and sync does nothing unless all of them were
 * found.
 */
package com.zenvevex.checkinapp.ui.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.net.procedure.syncer.Syncer;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.DatabaseSchema;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.base.StyledActivity;
import com.zenvevex.checkinapp.ui.font.OpenSans;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class DatabaseUpgradeActivity extends StyledActivity {

	TextView          syncTextView;
	TextView          backTextView;
	ProgressBar       progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_database_upgrade);

		final Typeface regular = OpenSans.getRegular(this);

		progressBar = findViewById(R.id.progress_bar);

		TextView infoTextView = findViewById(R.id.info_text_view);

		if (infoTextView != null) {
			infoTextView.setTypeface(regular);
			infoTextView.setText(Strings.t(this, "database_upgrade"));
		}

		syncTextView = findViewById(R.id.sync_text_view);

		if (syncTextView != null) {
			syncTextView.setText(Strings.t(this, "retry"));
			syncTextView.setTypeface(regular);
			syncTextView.setOnClickListener(v -> sync());
		}

		backTextView = findViewById(R.id.back_text_view);

		if (backTextView != null) {
			backTextView.setText(Strings.t(this, "go_back_to_login"));
			backTextView.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Running sync from onStart means that returning to this screen retries automatically, not
		// only on first creation.
		sync();
	}

	@Override
	public void onBackPressed() {
		// Back finishes this activity and those below it in the task instead of returning to an
		// earlier screen.
		finishAffinity();
	}

	private void sync() {
		if (progressBar == null || syncTextView == null || backTextView == null) {
			return;
		}

		progressBar.setVisibility(View.VISIBLE);
		syncTextView.setVisibility(View.GONE);
		backTextView.setVisibility(View.GONE);

		Syncer syncer = new Syncer(this);

		// The sync result code is ignored and the schema check alone decides success, so a failed
		// sync still moves on when the stored data validates.
		syncer.execute((code) -> {

			DatabaseQueryAsyncTask<ErrorCode> task = new DatabaseQueryAsyncTask<>(DatabaseUpgradeActivity.this, new DatabaseQueryAsyncTask.Callback<ErrorCode>() {
				@Override
				public ErrorCode query(SQLiteDatabase database) {
					return new DatabaseSchema().validate(database);
				}

				@Override
				public void onQueried(ErrorCode error) {

					if (error == null) {
						Intent intent;

						// MainActivity needs both a non-blank event_base_url and event_selected
						// set to true. If either is missing, the user is sent to log in.
						if (StringValidator.isNotBlank(Prefs.from(DatabaseUpgradeActivity.this).getString("event_base_url")) && Prefs.from(DatabaseUpgradeActivity.this).getBoolean("event_selected")) {
							intent = new Intent(DatabaseUpgradeActivity.this, MainActivity.class);
						} else {
							intent = new Intent(DatabaseUpgradeActivity.this, LoginActivity.class);
						}

						// The flag travels with whichever intent was chosen, so the next screen
						// can tell that validation has just passed.
						intent.putExtra("skip_database_schema_validation", true);

						startActivity(intent);
						finish();
					} else {
						progressBar.setVisibility(View.GONE);
						syncTextView.setVisibility(View.VISIBLE);
						backTextView.setVisibility(View.VISIBLE);
					}

				}
			});
			task.execute();

		});
	}

}
