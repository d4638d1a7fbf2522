/*
 * Builds a sectioned merge adapter from an unordered list of navigation items and reads its rows
 * back to check grouping. A row whose getItem is null is a section header, and its caption is read
 * from the inflated view's text view; other rows are the item objects themselves. The expected
 * list shows three things: sections come by group index, not by first appearance; items keep their
 * input order inside a section; and the null entry and the ScanNavigationItem give no row at all.
 */
package com.zenvevex.checkinapp.ui.adapter.factory;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;
import com.zenvevex.checkinapp.ui.navigation.item.AboutNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.LogOutNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ManualExportNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ScanBehaviorSelectionNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ScanNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.ScansNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.belvino.android.library.SectionedMergeAdapter;

public class NavigationItemsGroupSectionedMergeAdapterFactoryTest extends AppTest {

    @Test
    public void sectionsFollowTheGroupIndexAndItemsTheirInputOrder() {
        SetupWizardActivity activity = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        NavigationItem about = new AboutNavigationItem(activity);
        NavigationItem scans = new ScansNavigationItem(activity);
        NavigationItem logOut = new LogOutNavigationItem(activity, activity);
        NavigationItem export = new ManualExportNavigationItem(activity);
        NavigationItem behavior = new ScanBehaviorSelectionNavigationItem(activity);
        // Items arrive out of group order and include a null and a scan item, so the assertion
        // below can tell group order from input order and shows which entries are dropped.
        List<NavigationItem> input = Arrays.asList(about, scans, null, logOut, new ScanNavigationItem(activity), export, behavior);

        SectionedMergeAdapter adapter = NavigationItemsGroupSectionedMergeAdapterFactory.buildAdapter(
                activity, LayoutInflater.from(activity), new ListView(activity), input);

        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A null item marks a header row; getView with no convertView and no parent inflates a
            // fresh header so its caption can be read.
            rows.add(item != null ? item
                    : ((TextView) adapter.getView(i, null, null).findViewById(R.id.text_view)).getText().toString());
        }
        // Scans and export share the DATA section, and scans comes first because it came before
        // export in the input.
        assertEquals(Arrays.asList("CONFIGURATION", behavior, "DATA", scans, export, "ACCOUNT", logOut, "INFO", about), rows);
    }

}
