package com.selritor.sofatv.TV_Shows;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the TV tests share. */
final class TvTests {

    private TvTests() {
    }

    /** Lets the main looper and the clock run until the condition holds (at most 10 s). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets answers already on their way arrive (for checks that nothing more happens). */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
    }

    static ArrayList<Season> seasons(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Season>>() { }.getType());
    }

    static ArrayList<Episodes> episodes(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Episodes>>() { }.getType());
    }
}
