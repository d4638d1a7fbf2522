/*
 * Runs MainActivity after login and the choice of an event in the setup wizard. It checks bottom
 * navigation, Back, toolbar titles, manual sync with its step text and progress bar, and the
 * status bar color from a blank theme color. The bottom bar's children are used by index: 0 starts
 * the setup wizard, 1 shows ScanFragment and 2 shows MoreFragment.
 */
package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.fragment.MoreFragment;
import com.zenvevex.checkinapp.ui.fragment.ScanFragment;
import com.zenvevex.checkinapp.ui.view.toolbar.MainToolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void bottomBarBackStackTitleAndSyncProgress() throws Exception {
        SetupWizardActivity wizard = launch(logIn("NORD27", "staff", "north-star"));
        shadowOf((ListView) wizard.findViewById(R.id.list_view)).clickFirstItemContainingText("My event");
        MainActivity main = launch(nextStarted(wizard));
        MainToolbar toolbar = main.findViewById(R.id.toolbar);
        ViewGroup bar = main.findViewById(R.id.bottom_navigation);
        assertTrue(shown(main) instanceof ScanFragment);
        assertEquals("Scan", toolbar.getTitle());
        // The activity opens on Scan with the middle item selected.
        assertTrue(bar.getChildAt(1).isSelected());

        bar.getChildAt(2).performClick();
        // Fragment changes are posted to the main looper, so it is idled before the shown fragment
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MoreFragment);
        assertEquals("More", toolbar.getTitle());
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(1).isSelected());

        // Back from More returns to Scan instead of finishing the activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ScanFragment);
        assertEquals("Scan", toolbar.getTitle());
        assertFalse(main.isFinishing());

        bar.getChildAt(0).performClick();
        // Index 0 starts an activity rather than swapping fragments.
        assertEquals(SetupWizardActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // After the menu item with id 1 fires, the step text already reads the schema step but is
        // still hidden.
        toolbar.getMenu().performIdentifierAction(1, 0);
        TextView step = main.findViewById(R.id.sync_step_text_view);
        assertEquals(main.getString(R.string.sync_database_schema), step.getText().toString());
        assertEquals(View.GONE, step.getVisibility());
        // Tapping the toolbar progress bar reveals the step text while the sync runs.
        progressBar(toolbar).performClick();
        assertEquals(View.VISIBLE, step.getVisibility());
        waitUntil(() -> "Up to date".equals(ShadowToast.getTextOfLatestToast()));
        // When the sync ends, the text holds a later step and is hidden again, and the progress
        // bar is removed from the toolbar.
        assertEquals(main.getString(R.string.sync_planner_apis_1_conference), step.getText().toString());
        assertEquals(View.GONE, step.getVisibility());
        assertNull(progressBar(toolbar));

        // With Scan shown and nothing left to go back to, Back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A blank stored theme color keeps the bars' own colors and gives a white status bar.
        Prefs.from(main).put("app_theme_color", "");
        // A new activity is built so the blank preference is read during its setup.
        assertEquals(Color.WHITE, Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getStatusBarColor());
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static ProgressBar progressBar(MainToolbar toolbar) {
        // Searches only the toolbar's direct children; null means no progress bar is attached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) toolbar.getChildAt(i);
            }
        }
        return null;
    }

}
