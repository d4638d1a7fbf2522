package device;

// Stand-in for a phone, not a test: hosts the app under Robolectric with the Planner replacement
// and lets a person use it through commands on standard input (started by stubs/run). JUnit only
// opens Robolectric's sandbox; the one @Test is the console loop.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.PicassoProvider;
import com.yanzhenjie.zbar.camera.ScanCallback;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import planner.PlannerServer;

/**
 * Stands in for a phone's screen and touch with text: after each command the top screen is printed
 * as lines on standard output, and taps, typing, swipes and scans arrive as commands on standard
 * input rather than as touches.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceConsole.TaskShadow.class, qualifiers = "w360dp-h760dp")
public class DeviceConsole {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(DeviceConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Notes finishAffinity, which on a phone also closes the activities below the caller. */
    @Implements(Activity.class)
    public static class TaskShadow extends ShadowActivity {

        boolean affinity;

        @Implementation
        protected void finishAffinity() {
            affinity = true;
            super.finishAffinity();
        }

    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Set<MediaPlayer> playing = new HashSet<>();
    private final StringBuilder sounds = new StringBuilder();
    private Application app;
    private Intent launcher;
    private String label;
    private Toast lastToast;
    private long clockNanos;

    @Test
    public void phone() throws Exception {
        PlannerServer.start(443, Paths.get("stubs/planner-seed.json"));
        app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        String pkg = app.getPackageName();
        // Every permission the app requests is granted before it starts, so the app never shows a
        // permission prompt or meets a denial, unlike a phone, where the user grants dangerous
        // permissions such as CAMERA at run time.
        shadowOf(app).grantPermissions(pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The speaker: a sound is ready at once and lasts half a second; the screen names each one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Frames come with the clock, as on a screen, not all at once when an animation starts.
        ShadowChoreographer.setPaused(true);
        launcher = pm.getLaunchIntentForPackage(pkg);
        label = String.valueOf(app.getApplicationInfo().loadLabel(pm));

        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line);
                }
            } catch (Exception ignored) {
                // ends the input
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        boolean echo = System.console() == null;
        clockNanos = System.nanoTime();
        launch(launcher);
        settle();
        show();
        while (true) {
            System.out.print(echo ? "" : "> ");
            System.out.flush();
            String line = null;
            while (line == null) {
                line = input.poll(50, TimeUnit.MILLISECONDS);
                tick();
            }
            if (echo) {
                System.out.println("> " + line);
            }
            if (line.trim().equals("quit")) {
                return;
            }
            command(line.trim());
            // A command typed while the app is busy waits in the queue until the app has been
            // quiet, whereas on a phone a touch can land while work is still running.
            settle();
            show();
        }
    }

    /**
     * Moves the app's clock on by the real time passed and runs what is due on the main looper. A
     * step is at most 50 ms: time the app spends busy is dropped, as frames are on a phone, so an
     * animation started after slow work still plays.
     */
    private void tick() throws Exception {
        long now = System.nanoTime();
        long ms = Math.min(50, (now - clockNanos) / 1_000_000);
        clockNanos = now - (now - clockNanos) % 1_000_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (MediaPlayer player : players) {
            if (!player.isPlaying()) {
                playing.remove(player);
            } else if (playing.add(player)) {
                String sound = app.getResources().getResourceEntryName(shadowOf(player).getSourceResId());
                sounds.append("sound: ").append(sound).append('\n');
            }
        }
        manage();
    }

    /** Runs the app until its background work and main thread have been quiet for 0.3 s (at most 15 s). */
    private void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long start = System.nanoTime();
        long quiet = start;
        while (true) {
            long before = System.nanoTime();
            tick();
            long now = System.nanoTime();
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || now - before > 20_000_000L) {
                quiet = now;
            }
            if (now - start > 15_000_000_000L || (now - start > 300_000_000L && now - quiet > 300_000_000L)) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /**
     * Starts what the app asked to start (closing the task first for FLAG_ACTIVITY_CLEAR_TASK) and
     * closes what it finished, as the system would.
     */
    private void manage() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                // FLAG_ACTIVITY_CLEAR_TASK is the only launch flag honored here, and each intent
                // of the app adds a new instance on top; Android also applies flags such as
                // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP and the activities' launch
                // modes.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> controller : stack) {
                        controller.get().finish();
                    }
                }
                launch(intent);
            } else {
                // Intents with no component or another app's component are only printed as
                // "opened:" lines. This includes implicit ones such as a mailto: ACTION_SENDTO,
                // and even an implicit intent that only this app's activities match. A phone would
                // start a matching activity instead.
                Object data = intent.getData() != null ? intent.getData() : intent.getType();
                System.out.println("opened: " + intent.getAction() + ", " + data + ", " + extras(intent.getExtras()));
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Here finishAffinity closes every activity below the caller in the stack, whatever
            // its affinity, while Android closes only those below it in the task that share its
            // affinity.
            if (((TaskShadow) Shadow.extract(stack.get(i).get())).affinity) {
                for (int j = 0; j < i; j++) {
                    stack.get(j).get().finish();
                }
                break;
            }
        }
        List<ActivityController<? extends Activity>> gone = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().isFinishing()) {
                gone.add(controller);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        stack.removeAll(gone);
        if (gone.contains(top)) {
            top.pause();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        for (ActivityController<? extends Activity> controller : gone) {
            if (controller == top) {
                controller.stop();
            }
            controller.destroy();
        }
    }

    /** Opens an activity of the app on top: the one below pauses, then stops once it is covered. */
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The topmost dialog open over the top activity, or null. */
    private Dialog dialog() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == top()) {
                found = dialog;
            }
        }
        return found;
    }

    /** What a tap reaches: the open dialog, else the top activity's window. */
    private View window() {
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        Activity top = top();
        if (line.isEmpty()) {
            return;
        }
        if (top == null) {
            if (words[0].equals("tap") && arg.equalsIgnoreCase(label)) {
                launch(launcher);
            } else {
                say("the app is closed; tap " + label + " to start it");
            }
            return;
        }
        Dialog dialog = dialog();
        switch (words[0]) {
            case "type": {
                String[] parts = arg.split("\\s+", 2);
                int id = app.getResources().getIdentifier(parts[0], "id", app.getPackageName());
                List<View> fields = views(window(), v -> v instanceof EditText && v.getId() == id, new ArrayList<>());
                if (id == 0 || fields.isEmpty()) {
                    say("no text field " + parts[0] + " here");
                } else {
                    fields.get(0).requestFocus();
                    ((EditText) fields.get(0)).setText(parts.length > 1 ? parts[1] : "");
                }
                break;
            }
            case "tap":
                tap(arg);
                break;
            case "menu":
                menu(top, arg);
                break;
            case "swipe":
                swipe(top, arg);
                break;
            case "scan":
                scan(top, arg);
                break;
            case "back":
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top.onBackPressed();
                }
                break;
            case "shot":
                shot(top, dialog, arg);
                break;
            default:
                say("unknown command " + words[0] + "; commands: type <id> <text>, tap <id or text>, menu <title>, "
                        + "swipe left|right, scan <code>, back, shot <file.png>, quit");
        }
    }

    /** Taps the first view with that id or text that does something (a button, a view with a listener, a row). */
    private void tap(String what) {
        View root = window();
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        // Views are matched anywhere in the window's tree with no hit testing, so a view covered
        // by another one can still be tapped, which a finger on a phone could not reach.
        List<View> found = views(root, v -> (id != 0 && v.getId() == id) || shows(v, what), new ArrayList<>());
        for (View view : found) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    if (v.isEnabled()) {
                        v.performClick();
                    } else {
                        say(what + " is disabled");
                    }
                    return;
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    itemClick(list, v, list.getPositionForView(v));
                    return;
                }
            }
        }
        // A row off screen: the list scrolls to it first.
        for (View view : views(root, v -> v instanceof AdapterView, new ArrayList<>())) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int position = 0; position < list.getCount(); position++) {
                View row = row(list, position);
                if (row != null && row.getParent() != list
                        && !views(row, v -> shows(v, what), new ArrayList<>()).isEmpty()) {
                    // On a phone the user would first have to scroll the row into view before
                    // tapping it; here it is selected and clicked in one command.
                    list.setSelection(position);
                    itemClick(list, row, position);
                    return;
                }
            }
        }
        if (found.isEmpty()) {
            say("nothing shown as " + what);
        }
    }

    private static void itemClick(AdapterView<?> list, View row, int position) {
        if (position != AdapterView.INVALID_POSITION
                && (!(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(position))) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    private void menu(Activity top, String title) {
        List<View> toolbars = views(top.getWindow().getDecorView(), v -> v instanceof Toolbar, new ArrayList<>());
        Menu menu = toolbars.isEmpty() || dialog() != null ? null : ((Toolbar) toolbars.get(0)).getMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                menu.performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        say("no menu item " + title + " here");
    }

    /** A fling across the middle of the screen; "left" moves the finger to the left. */
    private void swipe(Activity top, String direction) {
        if (!direction.equals("left") && !direction.equals("right")) {
            say("swipe left or swipe right");
            return;
        }
        View decor = top.getWindow().getDecorView();
        float from = decor.getWidth() * (direction.equals("left") ? 0.8f : 0.2f);
        float to = decor.getWidth() - from;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = from + (to - from) * i / 5;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, x, decor.getHeight() / 2f, 0);
            top.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The camera: the code goes to the scan screen shown. */
    private void scan(Activity top, String code) {
        if (top instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ScanCallback && fragment.isResumed()) {
                    ((ScanCallback) fragment).onScanResult(code);
                    return;
                }
            }
        }
        say("no camera is open here");
    }

    private void shot(Activity top, Dialog dialog, String name) throws Exception {
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(System.getProperty("device.dir", "."), name);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file);
    }

    private void show() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        if (top == null) {
            out.append("== home screen: the app is closed (tap ").append(label).append(" to start it) ==\n");
        } else {
            out.append("== ").append(top.getClass().getSimpleName()).append(" ==\n");
            describe(top.getWindow().getDecorView(), out, "  ");
            Dialog dialog = dialog();
            if (dialog != null) {
                out.append("dialog:\n");
                describe(dialog.getWindow().getDecorView(), out, "  ");
            }
        }
        out.append(sounds);
        sounds.setLength(0);
        // Only the latest toast is printed, and only once. When the app shows several toasts
        // between two screens, the earlier ones go unreported, while a phone shows each in turn.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
        System.out.flush();
    }

    /** One line for each visible view that shows text or has an id of the app, a row or a button. */
    private void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = name(view);
        String prefix = indent + (name != null ? name + ": " : "- ");
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            out.append(indent).append("toolbar: ").append(toolbar.getTitle());
            String separator = "   menu: ";
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                if (toolbar.getMenu().getItem(i).isVisible()) {
                    out.append(separator).append(toolbar.getMenu().getItem(i).getTitle());
                    separator = " | ";
                }
            }
            out.append('\n');
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            int off = 0;
            for (int position = 0; position < list.getCount(); position++) {
                View row = row(list, position);
                if (row != null && row.getParent() == list && position < headers(list)) {
                    describe(row, out, indent);
                } else if (row != null && (row.getParent() == list || off++ < 5)) {
                    out.append(indent).append(row.getParent() == list ? "row: " : "row (off screen): ")
                            .append(texts(row, new StringBuilder())).append('\n');
                }
            }
            if (off > 5) {
                out.append(indent).append("(").append(off - 5).append(" more off screen)\n");
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (text.getTransformationMethod() instanceof PasswordTransformationMethod) {
                shown = "*".repeat(shown.length());
            }
            if (view instanceof EditText && shown.isEmpty() && text.getHint() != null) {
                shown = "(hint: " + text.getHint() + ")";
            }
            if (name != null || !shown.isEmpty()) {
                out.append(prefix).append(shown).append(states(view)).append('\n');
            }
        } else if (view instanceof ViewGroup && view.hasOnClickListeners()) {
            out.append(prefix).append(texts(view, new StringBuilder())).append(states(view)).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        } else if (name != null) {
            String kind = view instanceof ImageView ? "image" : view.getClass().getSimpleName();
            out.append(prefix).append("(").append(kind).append(")").append(states(view)).append('\n');
        }
    }

    private static String states(View view) {
        return (view.hasOnClickListeners() && !(view instanceof ViewGroup) ? " [tap]" : "")
                + (view.isSelected() ? " [selected]" : "") + (view.isEnabled() ? "" : " [disabled]");
    }

    /** The shown texts inside a row or button, joined with " | ". */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static int headers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** The row at a position: its view on screen, else one the adapter makes (null: header or footer off screen). */
    private static View row(AdapterView<?> list, int position) {
        int first = list.getFirstVisiblePosition();
        if (position >= first && position - first < list.getChildCount()) {
            return list.getChildAt(position - first);
        }
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        if (position < headers(list) || position >= list.getCount() - footers) {
            return null;
        }
        return list.getAdapter().getView(position, null, list);
    }

    /** The view's id name if the id is the app's, not the framework's. */
    private String name(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24) != 0x7f) {
            return null;
        }
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean shows(View view, String text) {
        return view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text);
    }

    /** The visible views that match, in screen order, outside toolbars (see the menu command). */
    private static List<View> views(View view, Predicate<View> match, List<View> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (match.test(view)) {
                out.add(view);
            }
            if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views(((ViewGroup) view).getChildAt(i), match, out);
                }
            }
        }
        return out;
    }

    private static String extras(Bundle extras) {
        StringBuilder out = new StringBuilder("{");
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                out.append(out.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
            }
        }
        return out.append('}').toString();
    }

    private static void say(String message) {
        System.out.println("! " + message);
    }

}
