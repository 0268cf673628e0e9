/*
 * Robolectric test of a first launch. The splash screen stores a preference value, creates the
 * frames folder, finishes and starts MainActivity, whose grid the test then builds and checks for
 * ten entries.
 */
package com.callenia.photoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.callenia.photoframeeditor.activities.MainActivity;
import com.callenia.photoframeeditor.activities.SplashActivity;
import com.callenia.photoframeeditor.helper.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresItsValueAndOpensTheHomeGrid() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper clock by 100 ms lets the splash's queued work run before its
        // results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        PrefsHelper prefs = new PrefsHelper(splash);
        // The empty default makes a missing key fail the same way an empty value does.
        assertFalse(prefs.preferences.getString(prefs.prefKey, "").isEmpty());
        // On a first launch none of the frames folder's parents exist yet.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "sys32/.Magic/frames").isDirectory());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The home screen is built from the intent the splash started, not a fresh one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.gridview);
        // The home grid must hold ten entries.
        assertEquals(10, grid.getAdapter().getCount());
    }
}
