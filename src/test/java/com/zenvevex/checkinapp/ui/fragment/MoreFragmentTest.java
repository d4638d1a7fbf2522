/*
 * Opens the More tab of the main screen after a login and checks its list. There must be one
 * header view holding the event logo, then section captions and navigation item titles in a fixed
 * order. Tapping Start, Local scan data and About must start the setup wizard, the scans screen
 * and the about screen. Rows are read as titles when they are NavigationItems and as caption text
 * otherwise.
 */
package com.zenvevex.checkinapp.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.activity.AboutActivity;
import com.zenvevex.checkinapp.ui.activity.MainActivity;
import com.zenvevex.checkinapp.ui.activity.ScansActivity;
import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreFragmentTest extends AppTest {

    @Test
    public void sectionsUnderEventLogoAndItemsOpenTheirScreens() throws Exception {
        MainActivity main = openMain("NORD27", "staff", "north-star");
        ListView list = openMore(main);

        assertEquals(1, list.getHeaderViewsCount());
        // Position 0 of the list's adapter is the header view, so getView returns the logo image
        // itself, and its drawable is awaited because it is filled in later.
        ImageView logo = (ImageView) list.getAdapter().getView(0, null, list);
        waitUntil(() -> logo.getDrawable() != null);

        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Starting at 1 skips the single header row counted above.
        for (int i = 1; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof NavigationItem ? ((NavigationItem) item).getTitle()
                    : ((TextView) adapter.getView(i, null, list).findViewById(R.id.text_view)).getText().toString());
        }
        assertEquals(Arrays.asList("CONFIGURATION", "Start", "Scan behaviors",
                "DATA", "Local scan data", "Manual export", "Sync",
                "ACCOUNT", "Log out",
                "INFO", "User manual", "About"), rows);

        tap(list, "Start");
        assertEquals(SetupWizardActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(list, "Local scan data");
        assertEquals(ScansActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(list, "About");
        assertEquals(AboutActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

}
