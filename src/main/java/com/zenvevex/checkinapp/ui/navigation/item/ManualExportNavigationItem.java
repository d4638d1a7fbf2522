/*
 * Provides the data group's manual export entry as an action. It reads the scans that
 * ScanTable.select returns in a background query and turns them into semicolon-separated text with
 * a header row. It sends that text as plain text with an ACTION_SEND intent. A flag chosen at
 * construction picks between two share icons.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.zenvevex.checkinapp.common.time.DateFormatter;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;
import com.zenvevex.checkinapp.ui.navigation.NavigationAction;
import com.zenvevex.checkinapp.ui.navigation.group.DataNavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

import java.util.List;

public class ManualExportNavigationItem extends NavigationItem {

  /**
   * Chooses the ic_share_copy icon over ic_share; it stays false unless the two-argument
   * constructor sets it.
   */
  private boolean useDrawableCopy;

  public ManualExportNavigationItem(Context context) {
    super(context);
  }

  public ManualExportNavigationItem(Context context, boolean useDrawableCopy) {
    super(context);
    this.useDrawableCopy = useDrawableCopy;
  }

  @Override
  public String getTitle() {
    return Strings.t(getContext(), "manual_export");
  }

  @Override
  public Drawable getDrawable() {
    if (useDrawableCopy) {
      return Drawables.d(getContext(), "ic_share_copy");
    } else {
      return Drawables.d(getContext(), "ic_share");
    }
  }

  @Override
  public NavigationGroup getGroup() {
    return new DataNavigationGroup();
  }

  @Override
  public NavigationAction getAction() {
    // Each call makes a new action; the query only starts when perform is called.
    return new NavigationAction() {

      @Override
      public void perform() {
        new DatabaseQueryAsyncTask<List<Scan>>(getContext(), new DatabaseQueryAsyncTask.Callback<List<Scan>>() {

          @Override
          public List<Scan> query(@NonNull SQLiteDatabase database) {
            return ScanTable.getInstance().select(database);
          }

          @Override
          public void onQueried(List<Scan> scans) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The subject is always the fixed "manual-scan-export"; only the body depends on the
            // scans.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "manual-scan-export");
            // A null result still starts the share, only without body text, so the receiving app
            // gets just the subject.
            if (scans != null) {
              intent.putExtra(Intent.EXTRA_TEXT, buildString(scans));
            }
            // The query result arrives after the background task ends, so the context is checked
            // again; with no context nothing is shared.
            if (getContext() != null) {
              getContext().startActivity(intent);
            }
          }

        }).execute();
      }

    };
  }

  /**
   * Builds one header line and then one line for each scan, with 15 fields in header order. Every
   * field is followed by ';', including the last, so a line ends in ';' and then a newline. Values
   * are joined by string concatenation, so a null getter result appears as the text "null". An
   * empty list gives the header line only.
   */
  private String buildString(List<Scan> scans) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("scanned_code;scan_time;comment;target_session_id;organization_id;");
    stringBuilder.append("customer_id;conference_id;os_name;os_version;device_name;device_id;");
    stringBuilder.append("app_name;app_version;language_code;synced;");
    stringBuilder.append("\n");
    for (Scan scan : scans) {
      // The line is built up in a local string and appended to the builder once it is complete.
      String string = "";
      string += scan.getScannedCode() + ";";
      string += DateFormatter.formatZulu(scan.getScanTime()) + ";";
      string += scan.getComment() + ";";
      string += scan.getTargetSessionId() + ";";
      string += scan.getOrganizationId() + ";";
      string += scan.getCustomerId() + ";";
      string += scan.getConferenceId() + ";";
      string += scan.getOSName() + ";";
      string += scan.getOSVersion() + ";";
      string += scan.getDeviceName() + ";";
      string += scan.getDeviceId() + ";";
      string += scan.getAppName() + ";";
      string += scan.getAppVersion() + ";";
      string += scan.getLanguageCode() + ";";
      // The conditional binds before +=, so this appends "true;" or "false;"; a synced scan's line
      // therefore ends "...;true;" and then a newline.
      string += scan.isSynced() ? "true;" : "false;";
      stringBuilder.append(string + "\n");
    }
    return stringBuilder.toString();
  }

}
