/*
 * Starts the app at its splash screen under Robolectric and follows every activity it starts
 * explicitly until it settles. It then draws the last screen's window into a PNG under
 * target/screenshots. An optional start.token system property gives a login token; with it, the
 * first-run flag is cached and the token logged in before the splash is built, so the app starts
 * as for a returning user. The loop never ends early, so the final screen is whichever was built
 * last.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valrira.sseesprint.activity.SplashActivity;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start run (README): starts the launcher under Robolectric against the API server stand-in,
 * follows the screens it opens, and saves the one it lands on as target/screenshots/*.png.
 * -Dstart.token=TOKEN starts as a returning user with that login token (the seed's users have
 * seed-token-xiaoming and seed-token-xiaohong); without it, as a first run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        // Unset or empty both mean a first run; only a non-empty value takes the returning-user
        // path.
        String token = System.getProperty("start.token");
        if (token != null && token.length() > 0) {
            // Written before the splash activity is built, so the flag is already cached whenever
            // the app reads it during startup.
            CacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_NOT_FIRST_RUN", true);
            loginAs(token);
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two hundred rounds with 10 ms sleeps give background work about 2 s of wall time, and
        // each round idles the looper so posted results run.
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each started screen is followed only
            // once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A permission request (no component) is the system's dialog over the same screen.
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            Thread.sleep(10);
        }
        // A last idle runs anything still posted, such as layout passes, before the view is drawn.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view. Under the w360dp-h640dp-xhdpi qualifiers (2×
        // density), a full-screen window is about 720×1280 px; a zero size would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the screen's simple class name, so a later run that lands on the
        // same screen overwrites it.
        File out = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("START: showing " + activity.getClass().getName() + ", saved " + out);
    }
}
