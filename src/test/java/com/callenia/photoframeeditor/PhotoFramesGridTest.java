/*
 * Robolectric tests for the photo-frames grid screen, run against the TestHost.Frames rule, which
 * serves a "PhotoFrames" category holding Rose and Tulip. Most steps go through shared helpers in
 * MagicFramesGridTest and only differ from the magic-frames tests in the activity class and
 * category passed in. The tests open the grid from the home screen and download a frame, then
 * check the unpacked files. They cover a stopped server, an error status, broken downloads and
 * going offline. They also follow a chosen frame through photo pick and crop into the editor, and
 * check that back releases the banner.
 */
package com.callenia.photoframeeditor;

import static com.callenia.photoframeeditor.MagicFramesGridTest.crop;
import static com.callenia.photoframeeditor.MagicFramesGridTest.download;
import static com.callenia.photoframeeditor.MagicFramesGridTest.frames;
import static com.callenia.photoframeeditor.MagicFramesGridTest.label;
import static com.callenia.photoframeeditor.MagicFramesGridTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;
import com.callenia.photoframeeditor.fragments.MagicEffectFrameActivity;
import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.ImageCache;
import com.callenia.photoframeeditor.helper.PrefsHelper;

import photoframe.magic.MagicFrameFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFramesGridTest {

    /**
     * Before each test the rule starts a server over new sample frames and points storage at this
     * test's own folder, and it stops the server afterwards. Tests reach frames.server to stop or
     * replace it.
     */
    @Rule
    public final TestHost.Frames frames = new TestHost.Frames("PhotoFrames", "Rose", "Tulip");

    /**
     * Binds the shared opening helper to this grid's activity class and passes the home-grid cell
     * through unchanged.
     */
    static LightLikesGridViewActivity openFromHome(int cell) throws Exception {
        return MagicFramesGridTest.openFromHome(LightLikesGridViewActivity.class, cell);
    }

    @Test
    public void listsDownloadsAndSaysSoWithoutAServer() throws Exception {
        LightLikesGridViewActivity grid = openFromHome(1);
        assertEquals("Photo Frames", ((TextView) grid.findViewById(R.id.txtHeaderName)).getText().toString());
        RecyclerView list = grid.findViewById(R.id.mainPip);
        // Two items because the rule serves exactly two names.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rose", ((TextView) list.getChildAt(0).findViewById(R.id.txtTName)).getText().toString());
        // Before any download, a card's label offers the download.
        assertEquals("Download Now", label(grid, 0).getText().toString());

        download(grid, 0);
        // Rose/pdef.json exists because startServer writes each sample with pdef set, and the zip
        // holds its entries under Rose/. The temp copy of the zip must be gone once it is
        // unpacked.
        assertTrue(new File(frames("PhotoFrames"), "Rose/pdef.json").exists());
        assertFalse(new File(frames("PhotoFrames"), "temp/Rose.zip").exists());

        // Both failure cases, a dead server and then one that answers the frame list with status
        // 500, must still end with the progress dialog hidden.
        frames.server.stop();
        assertFalse(MagicFramesGridTest.openFailing(LightLikesGridViewActivity.class, 2).progressDialog.isShowing());
        TestHost.fail(frames, "error");
        assertFalse(MagicFramesGridTest.openFailing(LightLikesGridViewActivity.class, 2).progressDialog.isShowing());
    }

    @Test
    public void aBrokenDownloadIsNotKeptAndIsOfferedAgain() throws Exception {
        LightLikesGridViewActivity grid = openFromHome(1);
        // The supplier reads grid.downloaded on each call, so the shared check sees its current
        // value after every attempt.
        MagicFramesGridTest.checkBrokenDownloads(frames, grid, "PhotoFrames", "Rose", () -> grid.downloaded);
    }

    @Test
    public void offlineNothingIsDownloaded() throws Exception {
        LightLikesGridViewActivity grid = openFromHome(1);
        // Going offline after the grid has loaded means the list is shown, but tapping Tulip must
        // neither create its folder nor change its label, even after a second of looper time.
        HomeScreenTest.setOffline();
        MagicFramesGridTest.tapCard(grid, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(new File(frames("PhotoFrames"), "Tulip").exists());
        assertEquals("Download Now", label(grid, 1).getText().toString());
    }

    @Test
    public void selectedFrameOpensTheEditorWithASquarePhoto() throws Exception {
        LightLikesGridViewActivity grid = openFromHome(1);
        download(grid, 0);
        // The returned PrefsHelper is kept so the test can later read the photo URI the flow
        // stores.
        PrefsHelper prefs = MagicFramesGridTest.select(grid, "PhotoFrames", "Rose.zip", "LightLikes");

        Intent cropIntent = pick(grid, 300, 200);
        // A delta of 0 requires the crop request's X aspect ratio to be exactly 1.
        assertEquals(1f, cropIntent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0f);
        Uri cropped = crop(grid, cropIntent).getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // The crop's output URI must be the one saved under photoUriKey, since the editor reads
        // the photo from there.
        assertEquals(cropped.toString(), prefs.preferences.getString(prefs.photoUriKey, null));
        Intent editor = shadowOf(grid).getNextStartedActivity();
        assertEquals(MagicEffectFrameActivity.class.getName(), editor.getComponent().getClassName());
        // Building the editor from the captured intent checks that it opens with
        // MagicFrameFragment2 in MainContainer.
        MagicEffectFrameActivity frame = Robolectric.buildActivity(MagicEffectFrameActivity.class, editor).setup().get();
        assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof MagicFrameFragment2);
        // The grid finishes only after the main looper runs for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void backReleasesAds() throws Exception {
        LightLikesGridViewActivity grid = openFromHome(2);
        // AdHelper.release empties the kept banner container and sets it to null, so a null field
        // proves back released the ads.
        grid.findViewById(R.id.imgback).performClick();
        assertNull(AdHelper.bannerContainer);
        assertTrue(grid.isFinishing());
    }
}
