/*
 * Decides which screen the app opens next and hands the resulting intent to the callback. A
 * background database task validates the schema first. On completion the checks run in order: a
 * schema error leads to the database upgrade screen, missing event settings lead to login, an
 * unfinished setup wizard leads to the wizard, and otherwise the main screen opens.
 */
package com.zenvevex.checkinapp.ui.procedure;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.DatabaseSchema;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.DatabaseUpgradeActivity;
import com.zenvevex.checkinapp.ui.activity.LoginActivity;
import com.zenvevex.checkinapp.ui.activity.MainActivity;
import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;

public class IntentBuilder {

    public interface Callback {

        void onCompletion(Intent intent);

    }

    public static void build(final Context context, final Callback callback) {
        // Without a callback there is nowhere to deliver the result, so the database check is
        // never started.
        if (callback == null) {
            return;
        }

        new DatabaseQueryAsyncTask<>(context, new DatabaseQueryAsyncTask.Callback<ErrorCode>() {

            @Override
            public ErrorCode query(SQLiteDatabase database) {
                return new DatabaseSchema().validate(database);
            }

            @Override
            public void onQueried(ErrorCode errorCode) {
                // Order matters here: a schema error wins over everything else, and login is
                // checked before the wizard. For example, a blank event_base_url sends the user to
                // login even when setup_wizard_completed is true. To get past login, the URL must
                // be non-blank and event_selected must be true.
                if (errorCode != null) {
                    callback.onCompletion(new Intent(context, DatabaseUpgradeActivity.class));
                } else if (StringValidator.isBlank(Prefs.from(context).getString("event_base_url")) || !Prefs.from(context).getBoolean("event_selected")) {
                    callback.onCompletion(new Intent(context, LoginActivity.class));
                } else if (!Prefs.from(context).getBoolean("setup_wizard_completed")) {
                    callback.onCompletion(new Intent(context, SetupWizardActivity.class));
                } else {
                    callback.onCompletion(new Intent(context, MainActivity.class));
                }
            }

        }).execute();
    }

}
