/*
 * Starts the program from its launcher activity under Robolectric and follows it screen by screen,
 * reporting each one. walk grants the permissions, finds the launch intent, builds each activity
 * through setup, gives it window focus and runs the paused main looper. It then hands the activity
 * to show, which prints the texts that collectTexts finds and draws the decor view into a PNG.
 * nextStartedActivity polls the application's shadow for the next started intent, which becomes
 * the next step. The loop ends when no intent comes or the limit is reached.
 */
package com.nhn.android.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program the way Android does, with Robolectric as the host: the manifest's application is
 * created, then the launcher activity; each activity that one starts is followed in turn. Per screen it
 * prints the activity's name and the texts it shows, and writes a PNG under target/screens/.
 *
 * Run: mvn -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartProgram {

    /**
     * Granted before any activity exists, so the program's permission checks pass without a
     * prompt; WorksSignInFromStartTest grants the same array.
     */
    static final String[] HOST_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS};

    /**
     * Fails only when the launcher gives no screen at all; at most 8 screens are followed.
     */
    @Test
    public void start() throws Exception {
        List<String> screens = walk(8);
        if (screens.isEmpty()) {
            throw new AssertionError("no screen was shown");
        }
    }

    /** Starts the launcher and follows started activities, at most maxScreens of them; returns their class names. */
    static List<String> walk(int maxScreens) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Granting here, before the first activity is built, lets checks made in its onCreate
        // already see the permissions.
        shadowOf(application).grantPermissions(HOST_PERMISSIONS);
        System.out.println("application: " + application.getClass().getName());

        // Null when the package has no launcher activity; the loop then never runs and start()
        // reports the empty list as a failure.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        List<String> screens = new ArrayList<>();
        while (intent != null && screens.size() < maxScreens) {
            // The class is loaded by the name in the intent's component; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // setup does not signal window focus, so it is given here for code that reacts to it
            // as on a device.
            activity.onWindowFocusChanged(true);
            // With the looper paused, posted messages run only when it is idled; this runs what
            // start-up posted before the screen is read.
            ShadowLooper.idleMainLooper();
            screens.add(type.getName());
            show(screens.size(), activity);
            intent = nextStartedActivity(application);
        }
        return screens;
    }

    /** The next activity that the program starts, waiting a while for work it does on other threads. */
    static Intent nextStartedActivity(Application application) throws InterruptedException {
        // Up to 100 rounds with a 50 ms sleep each, about 5 seconds in total, before giving up
        // with null.
        for (int i = 0; i < 100; i++) {
            // Idling first runs messages that work on other threads has posted to the main thread,
            // which may be what starts the activity.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // activity is returned once.
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(int number, Activity activity) throws Exception {
        System.out.println("== screen " + number + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A view that was never laid out reports 0, and createBitmap rejects a zero size, so each
        // side is at least 1 pixel.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; for example, screen 1 showing
        // NaverContactsActivity becomes target/screens/1-NaverContactsActivity.png.
        File file = new File("target/screens/" + number + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates the folder on the first screen; on later screens it already exists.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + file.getPath() + ")");
    }

    /**
     * Walks the tree depth first, parents before children, adding texts in that order. A view that
     * is INVISIBLE or GONE is skipped with its whole subtree.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too; a view with empty text adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
