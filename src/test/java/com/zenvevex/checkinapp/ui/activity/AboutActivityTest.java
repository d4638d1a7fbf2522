/*
 * Walks the More tab and the About screen and checks the intent each list entry starts. Web pages
 * are checked by action, scheme and host. Feedback must be a mailto SENDTO. The third-party
 * software page loads from a raw resource, and the version row copies its text to the clipboard
 * with a toast. Rows are tapped by their visible text.
 */
package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTest {

    @Test
    public void aboutItemsAndUserManualDoTheirJobs() throws Exception {
        MainActivity main = openMain("NORD27", "staff", "north-star");
        ListView more = openMore(main);
        tap(more, "User manual");
        // The user manual opens through an external https view intent, not inside the app.
        assertWebPage(nextStarted(main), "docs.vendor.example");
        tap(more, "About");
        AboutActivity about = launch(nextStarted(main));
        ListView list = about.findViewById(R.id.list_view);

        tap(list, "Send us feedback");
        Intent mail = nextStarted(about);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@checkin-vendor.example", mail.getDataString());

        tap(list, "Software that helped us");
        ThirdPartySoftwareActivity software = launch(nextStarted(about));
        assertEquals("file:///android_res/raw/third_party_software.html",
                shadowOf((WebView) software.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The raw resource must really exist in the package, not just be named in the loaded URL.
        assertNotEquals(0, software.getResources().getIdentifier("third_party_software", "raw", software.getPackageName()));

        // The version row is tapped by its label, and that same text is what must land on the
        // clipboard.
        tap(list, "android-2.0.320030-NORD27");
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("android-2.0.320030-NORD27", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Version copied", ShadowToast.getTextOfLatestToast());

        tap(list, "Privacy policy");
        assertWebPage(nextStarted(about), "events.checkin-vendor.example");
        // The privacy policy and the rights notice lead to the same host.
        tap(list, "All rights reserved");
        assertWebPage(nextStarted(about), "events.checkin-vendor.example");
    }

    /**
     * Only the action, scheme and host are compared, so changes to a page's path do not affect the
     * test.
     */
    private static void assertWebPage(Intent intent, String host) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
        assertEquals(host, intent.getData().getHost());
    }

}
