/*
 * Checks the scan behavior picker. The right chevron and a right-to-left fling step through the
 * behaviors with an animated title change. Stepping only previews a behavior, and Choose saves the
 * one shown, shows a toast and closes the screen. Choose is disabled on the first behavior shown
 * and enabled once the user has stepped away from it.
 */
package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ScanBehaviorSelectionActivityTest extends AppTest {

    @Test
    public void chevronAndSwipePreviewThenChooseSaves() throws Exception {
        MainActivity main = openMain("NORD27", "staff", "north-star");
        tap(openMore(main), "Scan behaviors");
        ScanBehaviorSelectionActivity screen = launch(nextStarted(main));
        TextView title = screen.findViewById(R.id.title_text_view);
        View choose = screen.findViewById(R.id.choose_button);
        assertEquals("STRICT, YOU DECIDE", title.getText().toString());
        assertFalse(choose.isEnabled());

        screen.findViewById(R.id.chevron_right_image_view).performClick();
        // Advances 300 ms of looper time so the transition finishes before the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("LOOSE", title.getText().toString());
        assertTrue(choose.isEnabled());

        // A right-to-left fling over the screen goes one step back, as the right chevron does.
        long down = SystemClock.uptimeMillis();
        // These events move from x=500 to x=100 at a fixed y over 40 ms, a 400 px leftward fling.
        screen.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 300, 0));
        screen.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        screen.onTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("STRICT, AUTOMATIC", title.getText().toString());
        // Previewing does not save anything: the stored key is still the starting behavior's.
        assertEquals("strict_user_driven", Prefs.from(screen).getString("scan_behavior"));

        choose.performClick();
        // Choose stores the key of the shown behavior, replacing the starting one.
        assertEquals("strict_system_driven", Prefs.from(screen).getString("scan_behavior"));
        assertEquals("Scan behavior changed to Strict, automatic", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

}
