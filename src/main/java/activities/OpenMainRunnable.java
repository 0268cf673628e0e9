/*
 * Runnable that moves from the splash screen to the main screen by launching the main activity and
 * then finishing the splash one.
 */
package activities;

import android.content.Intent;

import com.callenia.photoframeeditor.activities.MainActivity;
import com.callenia.photoframeeditor.activities.SplashActivity;

public class OpenMainRunnable implements Runnable {
    public final SplashActivity splashActivity;

    public OpenMainRunnable(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public void run() {
        splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));

        // Finishing after the start removes the splash screen from the back stack, so Back does
        // not return to it.
        splashActivity.finish();
    }
}
