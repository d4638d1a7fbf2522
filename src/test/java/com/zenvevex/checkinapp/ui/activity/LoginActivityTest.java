/*
 * Covers the login screen. Valid event code and credentials lead to the setup wizard. A blank or
 * unknown code and a wrong password each show their own toast, keep the form usable and start no
 * activity. The download link must open an https store page for a given app id.
 */
package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void logInOpensWizard() throws Exception {
        Intent next = logIn("NORD27", "staff", "north-star");
        assertEquals(SetupWizardActivity.class.getName(), next.getComponent().getClassName());
        launch(next);
    }

    @Test
    public void logInErrorsSayWhyAndDownloadLinkOpensStorePage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A whitespace-only code is refused just like an unknown one. The last argument is the
        // toast count expected after each attempt.
        assertEquals("Invalid event code", failedLogIn(login, "  ", 1));
        assertEquals("Invalid event code", failedLogIn(login, "NOPE99", 2));
        ((EditText) login.findViewById(R.id.password_edit)).setText("wrong");
        // The username stays "staff" as failedLogIn sets it, so only the password is wrong here.
        assertEquals("Invalid username or password", failedLogIn(login, "NORD27", 3));
        // None of the failed attempts marks an event as selected.
        assertFalse(Prefs.from(login).getBoolean("event_selected"));
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.download_text).performClick();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https", store.getData().getScheme());
        assertEquals("com.zenvevex.confee", store.getData().getQueryParameter("id"));
    }

    /** Tries the code with user "staff" and returns the toast shown; the form is usable again. */
    private static String failedLogIn(LoginActivity login, String eventCode, int toasts) {
        ((EditText) login.findViewById(R.id.event_code_edit)).setText(eventCode);
        ((EditText) login.findViewById(R.id.username_edit)).setText("staff");
        login.findViewById(R.id.login_button).performClick();
        // Waits on the toast count instead of the text, since two attempts in a row show the same
        // "Invalid event code".
        waitUntil(() -> ShadowToast.shownToastCount() == toasts);
        // The login button is visible again after a failure, so the form can be resubmitted.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

}
