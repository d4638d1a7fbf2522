package com.zenvevex.checkinapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.squareup.picasso.PicassoProvider;
import com.zenvevex.checkinapp.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import planner.PlannerServer;

/**
 * Base of the app's tests: the Planner replacement running on its seed at the code's own URLs,
 * a fresh database and sync state for each test, and waits that run the main looper while the
 * app's background work goes on. Conscrypt stays off: the JDK's own TLS serves both the app's
 * requests and the replacement server in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    protected static PlannerServer planner;

    @BeforeClass
    public static void startPlanner() throws Exception {
        if (planner == null) {
            planner = PlannerServer.start(443, Paths.get("stubs/planner-seed.json"));
        }
    }

    @Before
    public void resetApp() throws Exception {
        // Singletons outlive Robolectric's application from one test to the next.
        clearStatic("com.zenvevex.checkinapp.persistence.database.DatabaseHelper");
        clearStatic("com.zenvevex.checkinapp.net.procedure.syncer.SyncSemaphore");
        clearStatic("com.zenvevex.checkinapp.net.procedure.syncer.SyncObservers");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static void clearStatic(String className) throws Exception {
        Field field = Class.forName(className).getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity that the given one starts and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Logs in through the login screen as staff would and returns the intent of the screen it
     * opens next.
     */
    protected static Intent logIn(String eventCode, String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.event_code_edit)).setText(eventCode);
        ((EditText) login.findViewById(R.id.username_edit)).setText(username);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return nextStarted(login);
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

}
