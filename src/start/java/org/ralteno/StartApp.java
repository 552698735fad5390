/*
 * Runs the app's real launch path under Robolectric and reports what it shows. It starts ApiServer
 * from the sample config and sets BuildVars.API_BASE_URL to its address. It then pumps the main
 * looper while SplashActivity works, and captures the intent that opens LaunchActivity. That same
 * intent builds LaunchActivity, whose window is laid out at a fixed size, walked for its texts and
 * drawn into a PNG.
 */
package org.ralteno;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import network.api.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralteno.messenger.BuildVars;
import org.ralteno.ui.LaunchActivity;
import org.ralteno.ui.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host does: the API server stand-in on 127.0.0.1 with the sample
 * config, SplashActivity under Robolectric, the main looper run until LaunchActivity is opened;
 * then prints the screen's texts and writes target/launch-screen.png. Not a test: run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 is passed and the real address is read back through getBaseUrl, which the app
        // then uses as its API base.
        ApiServer server = ApiServer.start("stubs/network/api/server/sample-config.json", 0);
        BuildVars.API_BASE_URL = server.getBaseUrl();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = null;
        // Runs up to 300 rounds of 20 ms real sleep plus 50 ms of looper time. Background threads
        // get to answer while work posted to the main thread runs, for about 6 s of real time in
        // the worst case.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started intents are taken off one at a time, so any other activity started earlier
            // is passed over until LaunchActivity's intent shows up.
            if (started != null && LaunchActivity.class.getName().equals(started.getComponent().getClassName())) {
                next = started;
            }
        }
        // Fails right away instead of rendering a screen that was never reached.
        if (next == null) {
            throw new IllegalStateException("LaunchActivity was not opened");
        }
        // Reusing the captured intent gives LaunchActivity whatever extras the splash put on it.
        // The idle that follows runs the work its onCreate posted.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at 720x1280, so the printed views and
        // the bitmap have real sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("LaunchActivity screen:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws. The quality value
        // 100 is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/launch-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launch-screen.png");
        server.stop();
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView text, indented. A view
     * that is not VISIBLE is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
