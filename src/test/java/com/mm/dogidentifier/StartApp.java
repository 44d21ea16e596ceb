/*
 * Builds the launcher named by the package's launch intent, then builds whatever activity that
 * launcher started. The main looper is then run for about two seconds, so that replies from the
 * backend can reach the screen before it is drawn. The drawing and the text dump both walk the
 * main window's decor view. Any dialog still showing is reported separately.
 */
package com.mm.dogidentifier;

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

import com.mm.dogidentifier.feed.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README, "Start"): starts the app in Robolectric as Android would, with the backend replacement
 * running and SERVER_URL pointed at it, saves the first screen to target/start-screen.png and prints its texts.
 * Its name does not end in Test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The rule starts the backend before start() and stops it afterwards, so every request the
     * screen makes during the wait reaches it.
     */
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void start() throws Exception {
        Intent launch = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        Activity launcher = build(launch);
        // Robolectric only records the intent the launcher passed to startActivity; it does not
        // start that activity, so build creates it here.
        Activity main = build(shadowOf(launcher).getNextStartedActivity());
        // Each of the 100 rounds runs what is queued on the main looper, then sleeps 20 ms. This
        // gives work on other threads time to post back, which one idle alone would not.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = main.getWindow().getDecorView();
        // The decor's size comes from the layout done by setup(); a width or height of zero would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launch.getComponent().getShortClassName() + ", which opened "
                + main.getComponentName().getShortClassName() + "; its screen: " + png);
        printTexts(decor, "");
        // A dialog draws in a window of its own, so its texts are gathered from that window and
        // marked with a prefix.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView(), "dialog: ");
        }
    }

    private static Activity build(Intent intent) throws Exception {
        // asSubclass throws ClassCastException at once if the named component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view, String prefix) {
        // Hidden and empty TextViews are skipped, but every child is still visited, so the output
        // follows view tree order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i), prefix);
        }
    }
}
