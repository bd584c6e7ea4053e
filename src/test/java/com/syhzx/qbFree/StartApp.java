package com.syhzx.qbFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command (README): boots the manifest's Application under Robolectric, then shows the
 * activity named by -Dactivity (default the first-run preference screen) with the extras of
 * -Dextras ("key=value ..."; up to 9 digits become ints, true and false booleans, "enum:Type.NAME"
 * enum constants). It prints the texts on screen (and in a dialog left open) and writes
 * target/screenshot.png. Not run by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Robolectric runs this before it creates the Application, so the app's start-up requests
     * reach the stand-in.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        // The same class name serves twice: as the Intent's component and, through Class.forName,
        // as the type handed to Robolectric, so it must be a fully qualified activity class
        // present on the test classpath.
        String name = System.getProperty("activity", "com.vellelor.iReader.ui.activity.SelectBook.SelectBookOldActivity");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // An unset property gives "", and splitting that yields one empty token with no '=', so
        // the loop adds no extras; tokens without '=' are skipped the same way.
        for (String pair : System.getProperty("extras", "").trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Capping at 9 digits keeps Integer.parseInt from overflowing, since 999999999 is
            // below 2^31-1: "page=42" becomes int 42, while "id=1234567890" (10 digits) falls
            // through and stays a String.
            if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value.startsWith("enum:")) {
                // The last dot splits class from constant: "enum:a.b.Type.NAME" gives class
                // "a.b.Type" and constant "NAME"; a nested enum needs its binary name with '$',
                // since Class.forName does not resolve dots between outer and inner classes.
                int dot = value.lastIndexOf('.');
                // The raw Class cast is what lets Enum.valueOf accept a class known only at run
                // time; an unknown class or constant name throws and fails the run.
                intent.putExtra(key, Enum.valueOf((Class) Class.forName(value.substring(5, dot)), value.substring(dot + 1)));
            } else {
                intent.putExtra(key, value);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup() carries the activity through create, start, post-create, resume and visible, so
        // the screen is in its resumed state before anything is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Work the activity posted to the main looper during start-up only runs when the looper is
        // idled, so without this the dump could miss views added afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(root);
        // getLatestDialog returns the last dialog created even after it has been dismissed, so
        // isShowing is what limits the dump to a dialog still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The decor view is measured and laid out to exactly 1080x1920 before drawing, so the
        // screenshot has a fixed phone-sized frame matching the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target directory must
        // already exist or FileOutputStream throws.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints each non-empty TextView text in tree order; a view that is not
     * VISIBLE returns at once, so a GONE or INVISIBLE container hides its whole subtree even if
     * children are visible.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
