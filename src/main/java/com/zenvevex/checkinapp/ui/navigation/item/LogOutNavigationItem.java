/*
 * Provides the account group's log-out entry as an action. Performing it opens a two-button
 * confirmation dialog. On confirm, it clears the preferences, drops the session table in a
 * background database task, and then opens LoginActivity. The dialog is built from getContext,
 * while the preferences, the database task and the restart use the activity passed to the
 * constructor.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenvevex.checkinapp.persistence.database.DatabaseExecAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.SessionTable;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.LoginActivity;
import com.zenvevex.checkinapp.ui.dialog.TwoButtonsDialog;
import com.zenvevex.checkinapp.ui.navigation.NavigationAction;
import com.zenvevex.checkinapp.ui.navigation.group.AccountNavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class LogOutNavigationItem extends NavigationItem {

  /**
   * Activity that clears the preferences, runs the database task and starts the login screen. It
   * is kept apart from the context that builds the dialog.
   */
  private final Activity fromActivity;

  public LogOutNavigationItem(Context context, Activity fromActivity) {
    super(context);
    this.fromActivity = fromActivity;
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "log_out");
  }

  @Override
  public Drawable getDrawable() {
    return Drawables.d(getContext(), "ic_exit");
  }

  @Override
  public NavigationGroup getGroup() {
    return new AccountNavigationGroup();
  }

  @Override
  public NavigationAction getAction() {
    // Each call makes a new action; nothing is shown until Navigator calls perform.
    return new NavigationAction() {
      @Override
      public void perform() {
        // The dialog's title and primary button both use the "log_out" string; the secondary
        // button uses "cancel".
        TwoButtonsDialog dialog = new TwoButtonsDialog(getContext());
        dialog.setTitle(Strings.t(getContext(), "log_out"));
        dialog.setMessage(Strings.t(getContext(), "log_out_confirmation"));
        dialog.setPrimaryButtonText(Strings.t(getContext(), "log_out"));
        dialog.setSecondaryButtonText(Strings.t(getContext(), "cancel"));
        dialog.setOnClickListener(new TwoButtonsDialog.OnClickListener() {
          @Override
          public void onPrimaryButtonClick() {
            // Preferences are emptied and committed before the database task starts, so they are
            // cleared even before the session drop runs.
            Prefs.from(fromActivity).clear();
            Prefs.from(fromActivity).commit();

            // The session table is dropped in perform. The login screen is opened from then, the
            // callback that follows perform.
            new DatabaseExecAsyncTask(fromActivity, new DatabaseExecAsyncTask.Callback() {
              @Override
              public void perform(@NonNull SQLiteDatabase database) {
                SessionTable.getInstance().drop(database);
              }
              @Override
              public void then() {
                Intent intent = new Intent(fromActivity, LoginActivity.class);
                // The signed-in screens are closed, so Back cannot return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // With a null fromActivity no screen is started.
                if (fromActivity != null) {
                  fromActivity.startActivity(intent);
                }
              }
            }).execute();
          }
          // Cancel leaves the preferences and the session table untouched.
          @Override
          public void onSecondaryButtonClick() {
            // Do nothing
          }
        });
        dialog.show();
      }
    };
  }

}
