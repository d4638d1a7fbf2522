package com.zenvevex.checkinapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.PicassoProvider;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.model.factory.ScanFactory;
import com.zenvevex.checkinapp.persistence.database.DatabaseExecAsyncTask;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.ScanTable;
import com.zenvevex.checkinapp.ui.activity.LoginActivity;
import com.zenvevex.checkinapp.ui.activity.MainActivity;
import com.zenvevex.checkinapp.ui.activity.SetupWizardActivity;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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

    private static String statusServer;

    /** Base URL of a plain HTTP server on loopback answering /{status}/{URL-encoded body}/... with that status and body. */
    protected static String statusServer() throws java.io.IOException {
        if (statusServer == null) {
            com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                    new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String[] parts = exchange.getRequestURI().getRawPath().split("/");
                byte[] body = java.net.URLDecoder.decode(parts[2], "UTF-8").getBytes("UTF-8");
                exchange.sendResponseHeaders(Integer.parseInt(parts[1]), body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            statusServer = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return statusServer;
    }

    /** Runs the query on the app's database through the app's own query task and returns its result. */
    protected static <T> T query(Context context, Function<SQLiteDatabase, T> query) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        new DatabaseQueryAsyncTask<T>(context, new DatabaseQueryAsyncTask.Callback<T>() {
            @Override
            public T query(SQLiteDatabase database) {
                return query.apply(database);
            }

            @Override
            public void onQueried(T t) {
                result.set(t);
                done.set(true);
            }
        }).execute();
        waitUntil(done::get);
        return result.get();
    }

    /** Logs in, allows the camera, picks "My event" in the set-up wizard and returns the main screen. */
    protected static MainActivity openMain(String eventCode, String username, String password) throws Exception {
        SetupWizardActivity wizard = launch(logIn(eventCode, username, password));
        shadowOf(wizard.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        tap((ListView) wizard.findViewById(R.id.list_view), "My event");
        return launch(nextStarted(wizard));
    }

    /** Opens the More screen from the main screen's bottom bar and returns its list. */
    protected static ListView openMore(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.content_frame).findViewById(R.id.list_view);
    }

    /** Taps the list row that shows the navigation item with the given title. */
    protected static void tap(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NavigationItem && title.equals(((NavigationItem) item).getTitle())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the toolbar menu item with the given title. */
    protected static void tapMenu(Activity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Stores a scan as the scan screen builds it (ScanFactory), synced or not, and waits for it. */
    protected static void storeScan(Context context, String code, boolean synced) {
        Scan scan = ScanFactory.create(context, code, "Approved by system");
        scan.setSynced(synced);
        AtomicBoolean done = new AtomicBoolean();
        new DatabaseExecAsyncTask(context, new DatabaseExecAsyncTask.Callback() {
            @Override
            public void perform(SQLiteDatabase database) {
                ScanTable.getInstance().insert(database, scan);
            }

            @Override
            public void then() {
                done.set(true);
            }
        }).execute();
        waitUntil(done::get);
    }

}
