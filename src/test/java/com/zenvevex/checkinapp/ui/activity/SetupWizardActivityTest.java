/*
 * Drives the setup wizard after a login. It checks that picking the whole event, rather than one
 * session, marks setup complete, stores session id 0 and the event's theme colour, and starts the
 * main screen. The intent the wizard started is then launched, so the main screen is built from
 * exactly what the wizard asked for, and it must paint its toolbar, bottom navigation and status
 * bar in that colour.
 */
package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

import org.junit.Test;

public class SetupWizardActivityTest extends AppTest {

    @Test
    public void myEventOpensMainScreenInEventColour() throws Exception {
        SetupWizardActivity wizard = launch(logIn("NORD27", "staff", "north-star"));
        shadowOf((ListView) wizard.findViewById(R.id.list_view)).clickFirstItemContainingText("My event");
        Intent next = nextStarted(wizard);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Prefs.from(wizard).getBoolean("setup_wizard_completed"));
        assertEquals(0, Prefs.from(wizard).getInt("target_session_id"));
        assertEquals("#4fafcb", Prefs.from(wizard).getString("app_theme_color"));

        MainActivity main = launch(next);
        int colour = Color.parseColor("#4fafcb");
        // Color.parseColor turns the stored hex string into the ARGB int that
        // ColorDrawable.getColor and getStatusBarColor return, so all three checks compare the
        // same int.
        assertEquals(colour, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(colour, ((ColorDrawable) main.findViewById(R.id.bottom_navigation).getBackground()).getColor());
        assertEquals(colour, main.getWindow().getStatusBarColor());
    }

}
