/*
 * Runs the app from its launcher entry the way the system would. The launcher intent comes from
 * the manifest, Robolectric builds and sets up that activity, and the main looper is driven until
 * the launcher either finishes or starts another screen. If it started one, that screen is built
 * from the recorded intent. Every visible text on the final screen is then printed, and the drawn
 * view tree is written out as a PNG.
 */
package com.weldavel.aiyundong;

import static org.robolectric.Shadows.shadowOf;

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

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start command (see README): starts the backend replacement, launches the manifest's
 * launcher activity under Robolectric with the application class, follows the screen it opens,
 * prints the texts the screen shows and saves a PNG of it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BackendTestSupport {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The launcher class name is read from this intent, so no activity class is hard-coded
        // here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final Activity launcher = activity;
        // the launcher checks the session with the backend and may hand over to another screen
        await(new Callable<Boolean>() {
            public Boolean call() {
                return launcher.isFinishing() || shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity removes the recorded intent from the queue; null means the
        // launcher stayed open and is the screen to show.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; native graphics mode makes the canvas
        // draw real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/app-start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/app-start.png");
    }

    /**
     * Walks the view tree depth-first and skips a whole subtree when its root is not VISIBLE. An
     * empty text view prints its hint instead, and a view with neither text nor hint prints
     * nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
