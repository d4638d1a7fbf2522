/*
 * Checks how Alert.info picks its form from the message length. Up to 25 characters it shows a
 * short toast, from 26 to 75 a long toast, and at 76 a dialog with the text in its message view.
 */
package com.zenvevex.checkinapp.ui.procedure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AlertTest extends AppTest {

    @Test
    public void lengthPicksShortToastLongToastOrDialog() {
        SetupWizardActivity activity = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        // Each case pairs a length with the expected toast duration, covering both sides of the
        // 25/26 boundary and 75, the longest length still shown as a toast.
        int[][] cases = {{25, Toast.LENGTH_SHORT}, {26, Toast.LENGTH_LONG}, {75, Toast.LENGTH_LONG}};
        for (int[] c : cases) {
            Alert.info(activity, "x".repeat(c[0]));
            assertEquals("x".repeat(c[0]), ShadowToast.getTextOfLatestToast());
            assertEquals(c[1], ShadowToast.getLatestToast().getDuration());
        }
        assertNull(ShadowDialog.getLatestDialog());

        Alert.info(activity, "y".repeat(76));
        // The count stays at the three earlier toasts, so the 76-character message showed no toast
        // at all.
        assertEquals(3, ShadowToast.shownToastCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("y".repeat(76), ((TextView) dialog.findViewById(R.id.message_text_view)).getText().toString());
    }

}
