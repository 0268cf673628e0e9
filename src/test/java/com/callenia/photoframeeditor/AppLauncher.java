/*
 * Drives the real activities in order under Robolectric. It starts a local frames server with
 * sample frames, builds SplashActivity, advances the main looper so the splash hands off, and
 * builds MainActivity from the intent the splash started. It then reads the grid adapter's cells
 * and renders the decor view into a bitmap.
 */
package com.callenia.photoframeeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.callenia.photoframeeditor.activities.MainActivity;
import com.callenia.photoframeeditor.activities.SplashActivity;

import framesserver.FramesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches the app as Android would, from SplashActivity to the home
 * grid, with the frames server stand-in serving sample Magicframe and PhotoFrames frames; prints
 * the grid's category names and saves a screenshot as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        FramesServer server = TestHost.startServer("Magicframe", "Heart", "Star");
        SampleFrames.write(server.folder, "PhotoFrames", "Sunset", true, true);
        System.out.println("Frames server stand-in on 127.0.0.1:443 serving " + server.folder);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by 100 ms, so work the splash posted within that time
        // runs. Anything posted for later has not run yet, and the next line would then find no
        // started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window, so the decor view gets laid out with a nonzero size. The
        // screenshot below depends on that, because createBitmap throws on a zero width or height.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = main.findViewById(R.id.gridview);
        // getView is called with a null convertView, so each cell is inflated afresh rather than
        // taken from the grid's own children.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println(((TextView) cell.findViewById(R.id.catname)).getText());
        }
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory. The target folder must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File png = new File(System.getProperty("user.dir"), "target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        server.stop();
    }
}
