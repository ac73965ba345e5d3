package com.daldera.dramoctian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a user starts it: the backend stand-in, the launcher intent, the screens it opens. */
public final class AppRun {
    public static final int PORT = 8765;
    private static BackendServer backend;

    private AppRun() {}

    /** The backend stand-in on this machine, started once for the whole run. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(PORT);
        }
        return backend;
    }

    /** Idles the main looper while background tasks finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in time");
    }

    /** Lets pending background tasks land for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The manifest's launcher intent, with the extras a tapped notification would carry. */
    public static Intent launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return intent;
    }

    /** Starts the app from the launcher and opens the screen that the splash starts. */
    public static Main0Activity start(Intent launch) {
        backend();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return follow(splash, Main0Activity.class);
    }

    /** Builds the activity that the given one started last, with the intent it used. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + " instead of " + type.getName());
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
