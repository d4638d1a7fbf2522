/*
 * Checks that LauncherActivity, with nothing stored yet, starts LoginActivity as the next
 * activity.
 */
package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvevex.checkinapp.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherActivityTest extends AppTest {

    @Test
    public void freshInstallOpensLogin() throws Exception {
        Intent next = nextStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

}
