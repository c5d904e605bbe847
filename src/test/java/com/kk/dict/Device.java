package com.kk.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.kk.dict.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The device state the program runs on, as the host sets it, and waits on the main looper.
 */
public final class Device {

    public static final long ONE_GIB = 1024L * 1024 * 1024;

    private Device() {
    }

    /** A mounted SD card with this many bytes free. */
    public static void sdCard(long freeBytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int blockSize = 4096;
        int blocks = (int) (freeBytes / blockSize);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on, delivering what is due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the program starts an activity, and returns its intent. */
    public static Intent startedActivity() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            idleFor(100);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Starts the program as the launcher does, after its first run, on a device with a card,
     * and waits until the splash has installed the dictionaries and opened the main screen.
     */
    public static void installDictionaries() throws Exception {
        sdCard(ONE_GIB);
        RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit()
                .putBoolean("isFirst", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        startedActivity();
    }
}
