/*
 * Robolectric tests for saving the framed picture and sharing it, against a rule serving the
 * "Magicframe" category with Heart. The editor is prepared through EditorTest.install and
 * EditorTest.open. Pressing the done button puts SaveShareFragment in MainContainer, which writes
 * into the gallery folder, and idleUntil waits for its static progress dialog to close.
 * checkSharing is shared by that fragment and ShareImageActivity, which MyWorkDoneActivity opens
 * for a saved picture. Saving fails when a plain file already takes the gallery's path.
 */
package com.callenia.photoframeeditor;

import static com.callenia.photoframeeditor.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.photoframeeditor.activities.MyWorkDoneActivity;
import com.callenia.photoframeeditor.activities.ShareImageActivity;
import com.callenia.photoframeeditor.fragments.MagicEffectFrameActivity;
import com.callenia.photoframeeditor.helper.ImageCache;

import photoframe.magic.SaveShareFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    /**
     * The rule gives each test a fresh server and its own external storage, so the gallery starts
     * empty.
     */
    @Rule
    public final TestHost.Frames frames = new TestHost.Frames("Magicframe", "Heart");

    static File gallery() {
        // Resolved against the current test's external storage on each call, never cached.
        return new File(Environment.getExternalStorageDirectory(), "Magic/Gallery");
    }

    /** Each share button sends the picture to its app, or says the app is missing. */
    static void checkSharing(Activity host, View screen, File saved) {
        // With activity checks off, Robolectric records any started intent, so the first button's
        // send intent can be read back.
        screen.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream must be the file URI of the saved picture itself.
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=com.callenia.photoframeeditor",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.iv_more).performClick();
        // The more button wraps its send in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());

        // With activity checks on, intents no installed app resolves throw, so each app button
        // falls back to its missing-app toast. Checks are switched off again afterwards so later
        // clicks in the same test are recorded as before.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The view ids are looked up by name through getIdentifier. The expected toast text is the
        // app's exact wording.
        String[][] apps = {{"iv_whatsapp", "WhatsApp"}, {"iv_instagram", "Instagram"}, {"iv_facebook", "Facebook"}};
        for (String[] app : apps) {
            screen.findViewById(host.getResources().getIdentifier(app[0], "id", host.getPackageName())).performClick();
            assertEquals(app[1] + " doesn't installed!", ShadowToast.getTextOfLatestToast());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    @Test
    public void doneSavesTheFramedPictureAndSharesIt() throws Exception {
        EditorTest.install("Heart", true, false);
        MagicEffectFrameActivity editor = EditorTest.open("Heart", "MagicEffect");
        editor.findViewById(R.id.imgButtonImage).performClick();
        // Idling runs the fragment transaction, so findFragmentById returns the share fragment.
        shadowOf(Looper.getMainLooper()).idle();
        SaveShareFragment share = (SaveShareFragment) editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        assertNotNull(SaveShareFragment.progressDialog);
        // The save runs off the main thread. idleUntil keeps turning the looper and gives up after
        // ten seconds.
        idleUntil(() -> !SaveShareFragment.progressDialog.isShowing());

        File[] saved = gallery().listFiles();
        // One save gives exactly one file, named photox_ followed by digits.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("photox_\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // Only the width is compared, against the final image kept in ImageCache.
        assertEquals(ImageCache.finalImage.getWidth(), picture.getWidth());
        ImageView preview = share.getView().findViewById(R.id.share_img);
        assertEquals(ImageCache.finalImage, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        checkSharing(editor, share.getView(), saved[0]);
    }

    @Test
    public void aFailedSaveOffersNothingToShare() throws Exception {
        // Creating a plain file where the gallery folder should be makes the save fail. Its parent
        // is made first so createNewFile can succeed.
        gallery().getParentFile().mkdirs();
        gallery().createNewFile();
        EditorTest.install("Heart", true, false);
        MagicEffectFrameActivity editor = EditorTest.open("Heart", "MagicEffect");
        editor.findViewById(R.id.imgButtonImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> !SaveShareFragment.progressDialog.isShowing());
        SaveShareFragment share = (SaveShareFragment) editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        share.getView().findViewById(R.id.iv_more).performClick();
        // After the failed save, the more button must start nothing and only show the not-saved
        // toast.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a blank 30x20 JPEG into the gallery, making the folder if needed, and returns its
     * file.
     */
    static File savePicture(String name) throws Exception {
        gallery().mkdirs();
        File file = new File(gallery(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void myCreationListsSavedPicturesAndSharesOne() throws Exception {
        File first = savePicture("photox_1000001.jpg");
        savePicture("photox_1000002.jpg");
        MyWorkDoneActivity creations = Robolectric.buildActivity(MyWorkDoneActivity.class).setup().get();
        // Idling lets the saved pictures load into the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, creations.findViewById(R.id.LL_NoDataFound).getVisibility());
        RecyclerView grid = creations.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        ImageView cell = grid.getChildAt(0).findViewById(R.id.ThemePreviewImage);
        // Each cell is sized to a third of the display width, with integer division.
        assertEquals(creations.getWindowManager().getDefaultDisplay().getWidth() / 3, cell.getLayoutParams().width);

        // The list order is not fixed, so the index of the cell holding the first picture is
        // chosen by comparing file names.
        int index = creations.workItems.get(0).fileName.equals(first.getName()) ? 0 : 1;
        grid.getChildAt(index).findViewById(R.id.ThemePreviewImage).performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getName(), open.getStringExtra("FileName"));

        // The share screen is built from the captured intent, which names the picture through the
        // FileName extra.
        ShareImageActivity shareScreen = Robolectric.buildActivity(ShareImageActivity.class, open).setup().get();
        assertNotNull(((ImageView) shareScreen.findViewById(R.id.share_img)).getDrawable());
        // The decor view is passed as the screen because the share buttons sit in the activity's
        // own layout.
        checkSharing(shareScreen, shareScreen.getWindow().getDecorView(), first);

        creations.findViewById(R.id.imgback).performClick();
        assertTrue(creations.isFinishing());
    }

    @Test
    public void myCreationWithNothingSavedSaysSo() {
        // With no gallery folder at all, the no-data view shows and the loading dialog is already
        // closed without idling.
        MyWorkDoneActivity creations = Robolectric.buildActivity(MyWorkDoneActivity.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.LL_NoDataFound).getVisibility());
        assertTrue(!MyWorkDoneActivity.loadingDialog.isShowing());
    }
}
