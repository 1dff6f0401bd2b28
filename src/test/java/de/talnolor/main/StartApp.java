/*
 * Runs the app once under Robolectric to look at what it shows first. It starts the
 * journey-planning server and the analytics backend on free ports, points the app's settings at
 * both, launches an activity chosen from the "start" system property, and lets the main looper and
 * the servers' threads run for about a second. It then writes the visible view tree as text and
 * the drawn window as a PNG. intent turns the property into an intent, and activityClass turns
 * that intent into the class Robolectric needs. Both servers are stopped in a finally block even
 * when launching or writing throws.
 */
package de.talnolor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import localserver.analytics.AnalyticsServer;
import localserver.hci.HciServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (README): the launcher activity, or the activity class or URI in the
 * system property "start", under Robolectric with the journey-planning server and the analytics
 * backend running in-process, and writes what the screen shows to target/start/screen.txt (the
 * view tree) and target/start/screen.png. Not a test: run it with mvn -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // HciServer's start() returns the server, so it chains. AnalyticsServer is started in its
        // own call.
        HciServer hci = new HciServer(0).start();
        AnalyticsServer analytics = new AnalyticsServer(0);
        analytics.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PlannerTestSupport.pointAt(hci);
            // The analytics SDK's domain setting carries the analytics server's port, so the SDK's
            // traffic goes to the in-process backend.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("NORLENOR_DOMAIN", "nl.test:" + analytics.getPort()).commit();
            // intent(app) is built twice from the same property, so the class and the intent
            // handed to the activity agree.
            Activity activity = Robolectric.buildActivity(activityClass(app, intent(app)), intent(app)).setup().get();
            // Ten rounds of draining the main looper and sleeping 100 ms. This gives server
            // answers time to arrive and lets their callbacks run before the screen is captured.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // The decor view is the window's root, so the dump includes the action bar and any
            // snackbar as well as the content.
            write(activity.getWindow().getDecorView(), new File("target/start"));
        } finally {
            hci.stop();
            analytics.stop();
        }
    }

    private static Intent intent(Application app) {
        // The property selects the intent. With a colon it is read as a URI for ACTION_VIEW. If it
        // is non-empty without a colon, it is a class name in the app's package, for example
        // "de.talnolor.main.TalnolorApp". If it is empty or unset, the launcher intent is used.
        String start = System.getProperty("start", "");
        if (start.contains(":")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(start));
        }
        if (!start.isEmpty()) {
            return new Intent().setClassName(app, start);
        }
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Application app, Intent intent) throws ClassNotFoundException {
        // An explicit intent names its class directly. A VIEW intent has no component and is
        // resolved through the package manager instead.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalArgumentException("no activity of the app takes " + intent);
            }
            name = info.activityInfo.name;
        }
        // Throws ClassNotFoundException when the property names a class that does not exist.
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static void write(View root, File dir) throws Exception {
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            dump(root, "", out);
        }
        // The bitmap takes the root's laid-out size, which the w360dp-h640dp qualifier fixes.
        // NATIVE graphics mode makes draw() paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + new File(dir, "screen.txt").getAbsolutePath() + " and screen.png");
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids created at runtime have no resource entry, so the lookup throws. The raw id
                // is then written in hex instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        // Left and top are relative to the parent, not the screen. A line reads like "Button
        // #button_search [0,48 360x56]".
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        // Text views show their text when it is non-empty; otherwise they show their hint, if
        // there is one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            line.append(" hint \"").append(((TextView) view).getHint()).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
