/*
 * Lists every locally stored scan and, each time the screen resumes, tells the user when there are
 * no unsynced scans for the current organization, customer and conference. Both database reads go
 * through DatabaseQueryAsyncTask: query runs the read and onQueried handles the result. The
 * options menu offers manual export and sync, and a successful sync reloads the list.
 */
package com.zenvevex.checkinapp.ui.activity;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.base.StyledActivity;
import com.zenvevex.checkinapp.ui.adapter.ScansAdapter;
import com.zenvevex.checkinapp.ui.navigation.NavigationItemMenuFactory;
import com.zenvevex.checkinapp.ui.navigation.item.ManualExportNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.SyncNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.procedure.Alert;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.ListDivider;
import com.zenvevex.checkinapp.ui.view.toolbar.BackToolbar;

import java.util.List;

public class ScansActivity extends StyledActivity {

    /**
     * Created in onCreate before the first load, and then refilled by each loadTableContent call.
     */
    private ScansAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scans);

        BackToolbar toolbar = findViewById(R.id.toolbar);
        if(toolbar != null) {
            toolbar.setTitle(Strings.t(this, "local_scan_data"));
        }

        ListView listView = findViewById(R.id.list_view);
        adapter = new ScansAdapter(this);
        if(listView != null) {
            listView.setAdapter(adapter);
            listView.setDivider(ListDivider.createDivider(Color.parseColor("#cccccc"), Color.WHITE));
            listView.setDividerHeight(2);
        }

        // The list is loaded once here and again only after a successful sync, not on every
        // resume.
        loadTableContent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only checks whether unsynced scans exist. The three preference ids narrow selectUnsynced
        // to the active organization, customer and conference.
        new DatabaseQueryAsyncTask<Boolean>(this, new DatabaseQueryAsyncTask.Callback<Boolean>() {

            @Override
            public Boolean query(SQLiteDatabase db) {
                List<Scan> scans = ScanTable.getInstance().selectUnsynced(db,
                        Prefs.from(ScansActivity.this).getInt("organization_id"),
                        Prefs.from(ScansActivity.this).getInt("customer_id"),
                        Prefs.from(ScansActivity.this).getInt("conference_id"));
                return scans.size() > 0;
            }

            @Override
            public void onQueried(Boolean hasUnsynced) {
                // A null result shows nothing; only a definite false shows the "nothing unsynced"
                // message.
                if(hasUnsynced != null && !hasUnsynced) {
                    Alert.info(ScansActivity.this, Strings.t(ScansActivity.this, "you_dont_have_any_unsynced_data"));
                }
            }

        }).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        NavigationItemMenuFactory.create(this, menu, new NavigationItem[]{
                new ManualExportNavigationItem(this),
                new SyncNavigationItem(this, error -> {
                    if(error != null) {
                        Alert.info(this, error.getMessage());
                    }
                    else {
                        Alert.info(this, Strings.t(this, "up_to_date"));

                        loadTableContent();
                    }
                }),
        }, null);
        return true;
    }

    /**
     * Fetches all scans through ScanTable.select, not only the unsynced ones.
     */
    private void loadTableContent() {

        new DatabaseQueryAsyncTask<List<Scan>>(this, new DatabaseQueryAsyncTask.Callback<List<Scan>>() {

            @Override
            public List<Scan> query(SQLiteDatabase db) {
                return ScanTable.getInstance().select(db);
            }

            @Override
            public void onQueried(List<Scan> scans) {
                // An empty or null result leaves the adapter as it is, so rows that were shown
                // before are not removed when a reload returns nothing.
                if(adapter != null && scans != null && !scans.isEmpty()) {
                    adapter.clear();
                    adapter.addAll(scans);
                }
            }

        }).execute();
    }
}
