/*
 * Robolectric tests cover the category grid screen reached from a home cell. It lists frames from
 * the TestHost.Frames server, downloads and unzips a frame into external storage, and cleans up
 * after a cut or corrupt download. The tests also cover offline taps, zip entries that point
 * outside the target, the pick, crop and editor flow, and releasing the banner on back. The
 * helpers are written against Activity, and openFromHome and openFailing take the screen class.
 * Cards are reached through getChildAt, so every helper needs the list fully laid out first.
 */
package com.callenia.photoframeeditor;

import static com.callenia.photoframeeditor.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.photoframeeditor.activities.MainActivity;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;
import com.callenia.photoframeeditor.fragments.MagicEffectFrameActivity;
import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.ImageCache;
import com.callenia.photoframeeditor.helper.PrefsHelper;
import com.yalantis.ucrop.UCropActivity;

import photoframe.magic.MagicFrameFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.LongSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicFramesGridTest {

    /**
     * The same category and frame names as in EditorTest. Heart is card 0 and Star is card 1.
     */
    @Rule
    public final TestHost.Frames frames = new TestHost.Frames("Magicframe", "Heart", "Star");

    static CategoryLikeGridViewActivity openFromHome(int cell) throws Exception {
        return openFromHome(CategoryLikeGridViewActivity.class, cell);
    }

    /** Taps the home grid's cell and opens the grid screen it starts, once its list is shown. */
    static <T extends Activity> T openFromHome(Class<T> screen, int cell) throws Exception {
        MainActivity main = HomeScreenTest.openHome();
        HomeScreenTest.tap(main, cell);
        // The grid is built from the very intent the home cell started, so it receives that cell's
        // CName and position extras.
        T grid = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = grid.findViewById(R.id.mainPip);
        // Waiting until every item is a child view lets label and tapCard index cards by position
        // through getChildAt.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return grid;
    }

    /** Opens the grid screen while the frames server fails, and waits for it to say so. */
    static <T extends Activity> T openFailing(Class<T> screen, int cell) throws Exception {
        // Earlier toasts are cleared so that a stale failure message cannot end the wait early.
        ShadowToast.reset();
        MainActivity main = HomeScreenTest.openHome();
        HomeScreenTest.tap(main, cell);
        T grid = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> "Sorry contain no data".equals(ShadowToast.getTextOfLatestToast()));
        return grid;
    }

    /**
     * A download cut off midway, then a corrupt zip: each leaves no zip, no frame and no byte
     * count behind and offers the download again, which then works.
     */
    static void checkBrokenDownloads(TestHost.Frames frames, Activity grid, String category, String name,
                                     LongSupplier downloadedBytes) throws Exception {
        // A transfer cut off midway, and then a zip that cannot be read, are each checked in turn.
        for (String fault : new String[] {"cut", "corrupt"}) {
            TestHost.fail(frames, fault);
            tapCard(grid, 0);
            // The card's label returns to "Download Now", which means it is offered for download
            // again.
            idleUntil(() -> "Download Now".equals(label(grid, 0).getText().toString()));
            assertFalse(new File(frames(category), "temp/" + name + ".zip").exists());
            assertFalse(new File(frames(category), name + "/" + name + ".jpg").exists());
            // The grid's byte counter must also return to zero, so the next attempt does not start
            // from a stale count.
            assertEquals(0, downloadedBytes.getAsLong());
        }
        // Clearing the fault lets the final download complete and unpack pdef.json.
        TestHost.fail(frames, null);
        download(grid, 0);
        assertTrue(new File(frames(category), name + "/pdef.json").exists());
    }

    static TextView label(Activity grid, int position) {
        RecyclerView list = grid.findViewById(R.id.mainPip);
        // This only works while the card at this position is laid out as a child.
        return list.getChildAt(position).findViewById(R.id.DownloadNowText);
    }

    static void tapCard(Activity grid, int position) {
        RecyclerView list = grid.findViewById(R.id.mainPip);
        list.getChildAt(position).findViewById(R.id.ThemePreviewImage).performClick();
    }

    /** Taps the first card's "  Select  ": the frame and its kind are stored for the editor. */
    static PrefsHelper select(Activity grid, String category, String dirName, String kind) {
        tapCard(grid, 0);
        PrefsHelper prefs = new PrefsHelper(grid);
        assertEquals(category, prefs.getCategory());
        assertEquals(dirName, prefs.getDirName());
        assertEquals(kind, ImageCache.effectName);
        return prefs;
    }

    static void download(Activity grid, int position) throws Exception {
        tapCard(grid, position);
        // The label changes to "Please Wait ..." at once. It changes to "  Select  ", with the
        // spaces, only once the frame is unzipped.
        assertEquals("Please Wait ...", label(grid, position).getText().toString());
        idleUntil(() -> "  Select  ".equals(label(grid, position).getText().toString()));
    }

    static File frames(String category) {
        return new File(Environment.getExternalStorageDirectory(), "sys32/.Magic/frames/" + category);
    }

    @Test
    public void listsTheCategorysFrames() throws Exception {
        CategoryLikeGridViewActivity grid = openFromHome(0);
        assertEquals("Magic Frames", ((TextView) grid.findViewById(R.id.txtHeaderName)).getText().toString());
        // The dialog is dismissed once the list has loaded.
        assertFalse(grid.progressDialog.isShowing());
        RecyclerView list = grid.findViewById(R.id.mainPip);
        // The server lists two frames. Only Heart is named here, and Star has not been downloaded.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Heart", ((TextView) list.getChildAt(0).findViewById(R.id.txtTName)).getText().toString());
        assertEquals("Download Now", label(grid, 1).getText().toString());
    }

    @Test
    public void saysSoWhenTheServerDoesNotAnswerOrAnswersAnError() throws Exception {
        // A stopped server gives no answer, while the "error" fault gives an error answer. Both
        // must end with the toast and a closed dialog.
        frames.server.stop();
        assertFalse(openFailing(CategoryLikeGridViewActivity.class, 0).progressDialog.isShowing());
        TestHost.fail(frames, "error");
        assertFalse(openFailing(CategoryLikeGridViewActivity.class, 0).progressDialog.isShowing());
    }

    @Test
    public void downloadsAndUnzipsAFrame() throws Exception {
        CategoryLikeGridViewActivity grid = openFromHome(0);
        download(grid, 0);
        assertTrue(new File(frames("Magicframe"), "Heart/pdef.json").exists());
        assertTrue(new File(frames("Magicframe"), "Heart/Heart.jpg").exists());
        // The temporary zip is deleted once its contents are unpacked into the frame folder.
        assertFalse(new File(frames("Magicframe"), "temp/Heart.zip").exists());

        // A fresh screen shows the downloaded frame as ready to select.
        CategoryLikeGridViewActivity again = openFromHome(0);
        assertEquals("  Select  ", label(again, 0).getText().toString());
        assertEquals("Download Now", label(again, 1).getText().toString());
    }

    @Test
    public void aBrokenDownloadIsNotKeptAndIsOfferedAgain() throws Exception {
        CategoryLikeGridViewActivity grid = openFromHome(0);
        checkBrokenDownloads(frames, grid, "Magicframe", "Heart", () -> grid.downloadedBytes);
    }

    @Test
    public void offlineNothingIsDownloaded() throws Exception {
        CategoryLikeGridViewActivity grid = openFromHome(0);
        HomeScreenTest.setOffline();
        RecyclerView list = grid.findViewById(R.id.mainPip);
        // Star is tapped after the connection is dropped. It must not start a download or create
        // its folder.
        list.getChildAt(1).findViewById(R.id.ThemePreviewImage).performClick();
        assertEquals("No internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Download Now", label(grid, 1).getText().toString());
        assertFalse(new File(frames("Magicframe"), "Star").exists());
    }

    @Test
    public void unzipKeepsEntriesInsideTheTarget() throws Exception {
        CategoryLikeGridViewActivity grid = openFromHome(0);
        File target = new File(grid.getCacheDir(), "target");
        File zip = new File(grid.getCacheDir(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Joined to the target, this entry points to cacheDir/outside.txt. unzip must not
            // write it there, while the normal entry after it is still extracted.
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write(1);
            out.putNextEntry(new ZipEntry("inside/ok.txt"));
            out.write(2);
        }
        // unzip is called directly, with the target given as a path string.
        grid.unzip(zip, target.getPath());
        assertFalse(new File(grid.getCacheDir(), "outside.txt").exists());
        assertTrue(new File(target, "inside/ok.txt").exists());
    }

    /** Answers the image chooser with a picture, as the system's picker would. */
    static Intent pick(Activity grid, int width, int height) throws IOException {
        // Selecting a frame starts a chooser. The picked picture is sent back as its result, and
        // the grid then starts the crop screen, which is returned.
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(grid).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture(grid, width, height)));
        return shadowOf(grid).getNextStartedActivity();
    }

    static Uri picture(Activity activity, int width, int height) throws IOException {
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is a blank PNG of the requested size. Only its dimensions matter.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picture);
    }

    /** Runs the crop screen on its intent and hands its result back to the grid. */
    static Intent crop(Activity grid, Intent cropIntent) {
        // UCropActivity finishes during setup under Robolectric. Its result code and intent are
        // forwarded to the grid as the crop's result.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(grid).receiveResult(cropIntent, shadowOf(crop).getResultCode(), result);
        return result;
    }

    @Test
    public void selectedFrameOpensTheEditorWithTheCroppedPhoto() throws Exception {
        CategoryLikeGridViewActivity grid = openFromHome(0);
        download(grid, 0);
        PrefsHelper prefs = select(grid, "Magicframe", "Heart.zip", "MagicEffect");

        Intent cropIntent = pick(grid, 300, 200);
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The default crop is free-style, so the user can set the crop's proportions.
        assertTrue(cropIntent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));
        Uri cropped = crop(grid, cropIntent).getParcelableExtra("com.yalantis.ucrop.OutputUri");

        // Robolectric's MediaStore gives a placeholder bitmap for the cropped file; it becomes the
        // editor's photo, fitted to the screen.
        assertTrue(ImageCache.originalBitmap.getWidth() <= grid.getResources().getDisplayMetrics().widthPixels);
        // The cropped file's URI is stored under the photo key and is also sent as the editor
        // intent's data.
        assertEquals(cropped.toString(), prefs.preferences.getString(prefs.photoUriKey, null));
        Intent editor = shadowOf(grid).getNextStartedActivity();
        assertEquals(MagicEffectFrameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(cropped, editor.getData());
        MagicEffectFrameActivity frame = Robolectric.buildActivity(MagicEffectFrameActivity.class, editor).setup().get();
        assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof MagicFrameFragment2);
        assertFalse(grid.isFinishing());
        // The grid finishes itself after a delay shorter than a second, once the editor has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void squareCropOfTheGridsIntentAndCropErrors() throws Exception {
        CategoryLikeGridViewActivity grid = openFromHome(0);
        // Crop mode 1 asks for a square crop. A 300x200 picture is cropped to 200x200, its shorter
        // side.
        CategoryLikeGridViewActivity.cropMode = 1;
        // Request code 1 is the picker's result, so the grid answers it by starting the crop
        // screen.
        grid.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picture(grid, 300, 200)));
        Intent cropIntent = shadowOf(grid).getNextStartedActivity();
        Uri cropped = crop(grid, cropIntent).getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Bitmap result = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());

        // 96 is UCrop's error result code. The grid shows the message of the exception carried in
        // the Error extra.
        shadowOf(grid).receiveResult(cropIntent, 96,
                new Intent().putExtra("com.yalantis.ucrop.Error", new IOException("Cannot crop")));
        assertEquals("Cannot crop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReleasesAds() throws Exception {
        CategoryLikeGridViewActivity grid = openFromHome(0);
        assertTrue(AdHelper.bannerContainer != null);
        // Going back clears AdHelper's static banner container before the screen finishes.
        grid.findViewById(R.id.imgback).performClick();
        assertNull(AdHelper.bannerContainer);
        assertTrue(grid.isFinishing());
    }
}
