/*
 * Robolectric tests drive the frame editor (MagicEffectFrameActivity hosting MagicFrameFragment2)
 * against sample frames unpacked into external storage. install unzips a frame where a download
 * would leave it. open fills ImageCache and PrefsHelper with a red 320x448 photo, the effect kind,
 * the category and the zip name, builds the activity, and waits for the progress dialog to close.
 * The fragment keeps its state in static fields (frameWidth, frameHeight, progressDialog,
 * gpuImageView), so the assertions read those fields directly and setUp resets the shape and mask
 * fields. The tests cover how layers are stacked, an unreadable definition, theme downloads, the
 * square toggle, editing and the done button.
 */
package com.callenia.photoframeeditor;

import static com.callenia.photoframeeditor.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.photoframeeditor.MaskableFrameLayout.MaskableFrameLayout;
import com.callenia.photoframeeditor.fragments.MagicEffectFrameActivity;
import com.callenia.photoframeeditor.helper.DrawTouchListener;
import com.callenia.photoframeeditor.helper.ImageCache;
import com.callenia.photoframeeditor.helper.PrefsHelper;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import photoframe.magic.MagicFrameFragment2;
import photoframe.magic.SaveShareFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * NATIVE graphics mode lets masked.draw and getPixel return real pixel values. This test relies on
 * that to check where each mask lets the photo through.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The rule is given the category and the two frame names the theme list expects.
     * TestHost.fail(frames, ...) switches its answers to a fault, and passing null switches them
     * back to normal.
     */
    @Rule
    public final TestHost.Frames frames = new TestHost.Frames("Magicframe", "Heart", "Star");

    /**
     * The static fields survive from one test to the next in the same JVM. Without this reset, a
     * test that toggles the shape or moves to another mask would change the next test's starting
     * state.
     */
    @Before
    public void setUp() {
        MagicFrameFragment2.isSquare = true;
        MagicFrameFragment2.maskIndex = 0;
    }

    /**
     * The category folder is always Magicframe here, and the frame's own folder sits inside it.
     * This is the same folder the editor and the theme list check for pdef.json and sdef.json.
     */
    static File frameDir(String name) {
        return new File(Environment.getExternalStorageDirectory(), "sys32/.Magic/frames/Magicframe/" + name);
    }

    /** Unzips a sample frame where the grid's download leaves it. */
    static void install(String name, boolean pdef, boolean sdef) throws Exception {
        // The pdef and sdef flags decide which definition files SampleFrames puts in the zip. For
        // example, install("Star", false, true) gives a frame with sdef.json only.
        File folder = Files.createTempDirectory("sample").toFile();
        SampleFrames.write(folder, "Magicframe", name, pdef, sdef);
        // Entries are resolved against the category folder, not the frame folder. Each entry name
        // must therefore begin with the frame's own folder for frameDir(name) to contain it.
        File target = frameDir(name).getParentFile();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(folder, "Magicframe/" + name + ".zip")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(target, entry.getName());
                // mkdirs creates any nested folder an entry needs before its file is written.
                file.getParentFile().mkdirs();
                // Files.copy stops at the end of the current entry, because ZipInputStream reports
                // end of stream there. Each file therefore receives only its own entry's bytes.
                Files.copy(zip, file.toPath());
            }
        }
    }

    /** Opens the editor as a grid's select does, with a red photo, and waits for every mask. */
    static MagicEffectFrameActivity open(String name, String kind) throws Exception {
        return open("Magicframe", name, kind);
    }

    static MagicEffectFrameActivity open(String category, String name, String kind) throws Exception {
        // The photo's 320x448 size is what the tests expect back as frameWidth and frameHeight for
        // a portrait frame. A square frame gives 320 for both.
        Bitmap photo = Bitmap.createBitmap(320, 448, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The editor takes its photo from this static cache, not from the intent's URI. The plain
        // layer later shows this same Bitmap instance.
        ImageCache.originalBitmap = photo;
        ImageCache.effectName = kind;
        PrefsHelper prefs = new PrefsHelper(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setCategoryName(category);
        // The stored directory name carries the .zip suffix, just as a grid's select stores it,
        // for example "Heart.zip".
        prefs.setDirName(name + ".zip");
        MagicEffectFrameActivity editor = Robolectric.buildActivity(MagicEffectFrameActivity.class,
                new android.content.Intent().setData(Uri.parse("file:///photo.jpg"))).setup().get();
        // The progress dialog stays up until every mask has been laid out. Waiting for it to close
        // makes the layer children and the static sizes ready to read.
        idleUntil(() -> !MagicFrameFragment2.progressDialog.isShowing());
        return editor;
    }

    /**
     * The fragment is looked up again on every call because committing an edit replaces it in
     * MainContainer.
     */
    static MagicFrameFragment2 fragment(MagicEffectFrameActivity editor) {
        return (MagicFrameFragment2) editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    @Test
    public void framesAndMasksAreLaidOverThePhoto() throws Exception {
        install("Heart", true, false);
        MagicEffectFrameActivity editor = open("Heart", "MagicEffect");
        MagicFrameFragment2 fragment = fragment(editor);
        // The frame takes the photo's size, 320 by 448, because only pdef.json is installed.
        assertEquals(320, MagicFrameFragment2.frameWidth);
        assertEquals(448, MagicFrameFragment2.frameHeight);
        // With no sdef.json there is no square shape to switch to, so the toggle is hidden.
        assertEquals(View.GONE, fragment.squareImage.getVisibility());
        ImageView frame = editor.findViewById(R.id.imgframeMain);
        assertEquals(320, ((android.graphics.drawable.BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
        ImageView background = editor.findViewById(R.id.imgBgMain);
        assertEquals(View.VISIBLE, background.getVisibility());

        ViewGroup layers = editor.findViewById(R.id.RL_MagicEffect);
        // There is one child per mask in Heart's definition. Only the plain layer on top gets a
        // DrawTouchListener, so touches move the unfiltered photo.
        assertEquals(2, layers.getChildCount());
        ImageView filtered = layers.getChildAt(0).findViewById(R.id.imgCroppdImage);
        ImageView plain = layers.getChildAt(1).findViewById(R.id.imgCroppdImage);
        assertNull(shadowOf(filtered).getOnTouchListener());
        assertTrue(shadowOf(plain).getOnTouchListener() instanceof DrawTouchListener);
        assertSame(ImageCache.originalBitmap, ((android.graphics.drawable.BitmapDrawable) plain.getDrawable()).getBitmap());
        // The filtered layer shows the GPU view's capture; the last mask, with no effect, hides
        // the reset control.
        assertTrue(ImageCache.originalBitmap != ((android.graphics.drawable.BitmapDrawable) filtered.getDrawable()).getBitmap());
        assertEquals(View.GONE, fragment.resetImage.getVisibility());
        // The filter group applies a Gaussian blur, then a screen blend, then a color dodge blend,
        // in that order. The GPU view is hidden once its output has been captured into the
        // filtered layer.
        GPUImageFilterGroup group = (GPUImageFilterGroup) MagicFrameFragment2.gpuImageView.getFilter();
        assertTrue(group.getFilters().get(0) instanceof GPUImageGaussianBlurFilter);
        assertTrue(group.getFilters().get(1) instanceof GPUImageScreenBlendFilter);
        assertTrue(group.getFilters().get(2) instanceof GPUImageColorDodgeBlendFilter);
        assertEquals(View.GONE, MagicFrameFragment2.gpuImageView.getVisibility());

        // The first mask is opaque on its left half only: its layer shows the photo there alone.
        shadowOf(Looper.getMainLooper()).idle();
        MaskableFrameLayout masked = layers.getChildAt(0).findViewById(R.id.imgMaskableFrameLayout);
        Bitmap drawn = Bitmap.createBitmap(masked.getWidth(), masked.getHeight(), Bitmap.Config.ARGB_8888);
        masked.draw(new Canvas(drawn));
        // At x=10 the pixel lies in the mask's opaque left half and shows the red photo. At x=300
        // it lies in the right half and stays fully transparent.
        assertEquals(Color.RED, drawn.getPixel(10, 100));
        assertEquals(0, Color.alpha(drawn.getPixel(300, 100)));
    }

    @Test
    public void anUnreadableFrameDefinitionOpensAnEmptyEditor() throws Exception {
        install("Heart", true, false);
        // A definition cut down to "{" cannot be parsed as JSON. The editor must still open, with
        // no layers rather than a crash.
        Files.write(new File(frameDir("Heart"), "pdef.json").toPath(), "{".getBytes(StandardCharsets.UTF_8));
        MagicEffectFrameActivity editor = open("Heart", "MagicEffect");
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.RL_MagicEffect)).getChildCount());
    }

    @Test
    public void theStoredTextIsStrippedFromFrameFiles() throws Exception {
        // SplashActivity's own value is never written to a file here: a text of the test's own
        // takes its place under the same preference, and goes into the frame's Base64 text.
        PrefsHelper prefs = new PrefsHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // The text is written under the same preference key the editor reads when it strips frame
        // files.
        prefs.editor.putString(prefs.prefKey, "Inserted").commit();
        install("Heart", true, false);
        File frameFile = new File(frameDir("Heart"), "frame.txt");
        String text = new String(Files.readAllBytes(frameFile.toPath()), StandardCharsets.US_ASCII);
        try (FileOutputStream out = new FileOutputStream(frameFile)) {
            // The text is spliced in after the first ten characters of frame.txt. The frame only
            // decodes if the editor removes it again.
            out.write((text.substring(0, 10) + "Inserted" + text.substring(10)).getBytes(StandardCharsets.US_ASCII));
        }
        MagicEffectFrameActivity editor = open("Heart", "MagicEffect");
        ImageView frame = editor.findViewById(R.id.imgframeMain);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The decoded frame's top-left pixel is red, which proves the frame text was read after
        // the splice was taken out.
        assertEquals(Color.RED, ((android.graphics.drawable.BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void themeListLoadsDownloadedFramesAndDownloadsTheOthers() throws Exception {
        // Heart gets both definitions here, so its square toggle is available.
        install("Heart", true, true);
        MagicEffectFrameActivity editor = open("Heart", "MagicEffect");
        RecyclerView themes = editor.findViewById(R.id.Theme_recycler_view);
        idleUntil(() -> themes.getAdapter() != null && themes.getChildCount() == 2);
        // Heart is already on disk, so its download icon is hidden. Star has not been downloaded
        // yet, so its icon shows.
        assertEquals(View.GONE, themes.getChildAt(0).findViewById(R.id.download_icon).getVisibility());
        assertEquals(View.VISIBLE, themes.getChildAt(1).findViewById(R.id.download_icon).getVisibility());

        // A corrupt zip is not kept, and the next tap downloads the frame again.
        TestHost.fail(frames, "corrupt");
        themes.getChildAt(1).findViewById(R.id.ThemePreviewImage).performClick();
        // Both conditions are awaited. The queue empties before the cell's progress row is hidden
        // again.
        idleUntil(() -> fragment(editor).pendingDownloads.isEmpty()
                && themes.getChildAt(1).findViewById(R.id.LL_Progress).getVisibility() == View.GONE);
        // A failed download leaves neither the frame image nor the temporary zip behind.
        assertFalse(new File(frameDir("Star"), "Star.jpg").exists());
        assertFalse(new File(frameDir("Star").getParentFile(), "temp/Star.zip").exists());
        TestHost.fail(frames, null);
        themes.getChildAt(1).findViewById(R.id.ThemePreviewImage).performClick();
        // The progress row shows as soon as the tap happens, before the download finishes.
        assertEquals(View.VISIBLE, themes.getChildAt(1).findViewById(R.id.LL_Progress).getVisibility());
        idleUntil(() -> new File(frameDir("Star"), "pdef.json").exists() && fragment(editor).pendingDownloads.isEmpty());
        assertFalse(new File(frameDir("Star").getParentFile(), "temp/Star.zip").exists());

        // Tapping a frame that is already downloaded selects it. Its zip name is stored, and the
        // toggle follows whether that frame offers a square shape. Heart does offer one, so the
        // toggle shows again.
        themes.getChildAt(1).findViewById(R.id.ThemePreviewImage).performClick();
        assertEquals("Star.zip", new PrefsHelper(editor).getDirName());
        assertEquals(View.GONE, fragment(editor).squareImage.getVisibility());
        themes.getChildAt(0).findViewById(R.id.ThemePreviewImage).performClick();
        assertEquals(View.VISIBLE, fragment(editor).squareImage.getVisibility());
    }

    @Test
    public void squareToggleSwitchesTheFrameShape() throws Exception {
        install("Heart", true, true);
        MagicEffectFrameActivity editor = open("Heart", "MagicEffect");
        ImageView square = editor.findViewById(R.id.imgSquare);
        assertEquals(View.VISIBLE, square.getVisibility());
        // Each tap reloads the masks behind the progress dialog. The height goes from 448 to 320
        // and back, and the icon shows the shape the next tap would switch to.
        square.performClick();
        idleUntil(() -> !MagicFrameFragment2.progressDialog.isShowing());
        assertEquals(320, MagicFrameFragment2.frameHeight);
        assertEquals(R.drawable.ic_portrait, shadowOf(square.getDrawable()).getCreatedFromResId());
        square.performClick();
        idleUntil(() -> !MagicFrameFragment2.progressDialog.isShowing());
        assertEquals(448, MagicFrameFragment2.frameHeight);
        assertEquals(R.drawable.ic_square, shadowOf(square.getDrawable()).getCreatedFromResId());

        // A category whose name has a space keeps its frames in a folder without it.
        MagicEffectFrameActivity spaced = open("Magic frame", "Heart", "MagicEffect");
        assertEquals(448, MagicFrameFragment2.frameHeight);
        assertEquals(View.VISIBLE, spaced.findViewById(R.id.imgSquare).getVisibility());

        // A frame with sdef.json only is square, and offers no toggle.
        install("Star", false, true);
        MagicEffectFrameActivity squareOnly = open("Star", "MagicEffect");
        // With only sdef.json present, the frame opens square at 320 by 320, and the mask layers
        // are built the same way.
        assertEquals(320, MagicFrameFragment2.frameHeight);
        assertEquals(View.GONE, squareOnly.findViewById(R.id.imgSquare).getVisibility());
        assertEquals(2, ((ViewGroup) squareOnly.findViewById(R.id.RL_MagicEffect)).getChildCount());
    }

    @Test
    public void editMovesThePhotoAndItBecomesWhatTheMasksRender() throws Exception {
        install("Heart", true, false);
        MagicEffectFrameActivity editor = open("Heart", "MagicEffect");
        Bitmap before = ImageCache.originalBitmap;
        // The first tap on the reset control opens the edit view rather than resetting anything.
        editor.findViewById(R.id.imgReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.RL_EditView).getVisibility());
        ImageView photo = editor.findViewById(R.id.imgMain);
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A move from x=10 to x=110 drags the photo right by 100 px.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 110, 10, 0));
        assertEquals(100f, photo.getTranslationX(), 0.5f);

        // The second tap commits the edit. The edit view's render replaces
        // ImageCache.originalBitmap.
        editor.findViewById(R.id.imgReset).performClick();
        assertTrue(ImageCache.originalBitmap != before);
        // The photo moved right by 100 px: the edit view's left part is now empty.
        assertEquals(0, Color.alpha(ImageCache.originalBitmap.getPixel(50, 100)));
        Fragment old = fragment(editor);
        // The fragment is replaced after a short delay, which ends within 200 ms here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(fragment(editor) != old);
    }

    @Test
    public void doneHandsTheFramedPictureToSaveAndShareForEitherKind() throws Exception {
        install("Heart", true, false);
        // Both effect kinds must take the same done path. Each pass opens a fresh editor.
        for (String kind : new String[] {"MagicEffect", "LightLikes"}) {
            MagicEffectFrameActivity editor = open("Heart", kind);
            editor.findViewById(R.id.imgButtonImage).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(ImageCache.finalImage);
            // The final image is rendered at the frame's width, so the saved picture matches the
            // frame and not the screen.
            assertEquals(MagicFrameFragment2.frameWidth, ImageCache.finalImage.getWidth());
            assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof SaveShareFragment);
        }
    }
}
