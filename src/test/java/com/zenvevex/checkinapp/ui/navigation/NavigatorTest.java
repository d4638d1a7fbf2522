/*
 * Pins down how Navigator.navigate handles navigation items. It returns false for null. Otherwise
 * it acts on the kind of item, which for SetupWizardStartNavigationItem is chosen by its second
 * constructor argument. An action item runs its action, an intent item starts an activity with its
 * request code, and a fragment item replaces the fragment in the content frame. From a plain
 * application context no activity is recorded as started and a fragment item is refused.
 */
package com.zenvevex.checkinapp.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.activity.AboutActivity;
import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;
import com.zenvevex.checkinapp.ui.fragment.SetupWizardStartFragment;
import com.zenvevex.checkinapp.ui.navigation.item.SetupWizardStartNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class NavigatorTest extends AppTest {

    @Test
    public void behaviourPicksActionActivityOrFragment() {
        SetupWizardActivity activity = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        Navigator navigator = Navigator.from(activity);
        assertFalse(navigator.navigate(null));
        // Argument 3 selects no known kind, so navigate refuses it with false.
        assertFalse(navigator.navigate(new SetupWizardStartNavigationItem(activity, 3)));

        // 0: the action runs; an item without one does nothing.
        int[] performed = {0};
        // The anonymous item supplies an action and no intent, so navigate must call perform once
        // and report true.
        assertTrue(navigator.navigate(item(activity, new NavigationAction() {
            @Override
            public void perform() {
                performed[0]++;
            }
        }, -1)));
        assertEquals(1, performed[0]);
        // The wizard item built with 0 brings no action of its own, so navigate reports false.
        assertFalse(navigator.navigate(new SetupWizardStartNavigationItem(activity, 0)));

        // 1: a request code asks for a result, -1 does not.
        assertTrue(navigator.navigate(item(activity, null, 7)));
        // Robolectric records each started activity together with the request code it was started
        // with.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AboutActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        assertTrue(navigator.navigate(item(activity, null, -1)));
        // Robolectric reports request code -1 for a start that asks for no result.
        assertEquals(-1, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // 2: the fragment replaces the one in the container.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment before = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(navigator.navigate(new SetupWizardStartNavigationItem(activity, 2)));
        // The replacement only shows in the fragment manager after another idle.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment after = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(after instanceof SetupWizardStartFragment);
        // assertNotSame proves a new fragment object took the container instead of the old one
        // being kept.
        assertNotSame(before, after);
    }

    @Test
    public void withoutAnActivityNothingOpens() {
        Application application = RuntimeEnvironment.getApplication();
        // Argument 1 opens an activity: with only an application context navigate still reports
        // true, but no started activity is recorded.
        assertTrue(Navigator.from(application).navigate(new SetupWizardStartNavigationItem(application, 1)));
        assertNull(shadowOf(application).getNextStartedActivity());
        // A fragment item cannot be shown from an application context, so navigate returns false.
        assertFalse(Navigator.from(application).navigate(new SetupWizardStartNavigationItem(application, 2)));
    }

    /** An item with the given action, or else opening About with the given request code. */
    private static NavigationItem item(Context context, NavigationAction action, int requestCode) {
        // getIntent returns an About intent only when there is no action, so each built item is
        // either an action item or an activity item.
        return new NavigationItem(context) {
            @Override
            public String getTitle() {
                return "item";
            }

            @Override
            public NavigationAction getAction() {
                return action;
            }

            @Override
            public Intent getIntent() {
                return action == null ? new Intent(getContext(), AboutActivity.class) : null;
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }
        };
    }

}
