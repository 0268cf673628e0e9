/*
 * Checks what the editor, share and grid screens do on back and on low memory, driving real
 * activities under Robolectric with a frames rule that serves the Magicframe category with a Heart
 * frame. Each back press goes through the back helper, which returns the dialog that press raised.
 * Clicks on that dialog's buttons then decide whether the screen finishes and which activity
 * starts next.
 */
package com.callenia.photoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.callenia.photoframeeditor.activities.MainActivity;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;
import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;
import com.callenia.photoframeeditor.fragments.MagicEffectFrameActivity;
import com.callenia.photoframeeditor.helper.ImageCache;
import com.callenia.photoframeeditor.helper.PrefsHelper;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackAndLowMemoryTest {

    @Rule
    public final TestHost.Frames frames = new TestHost.Frames("Magicframe", "Heart");

    /**
     * Idles the main looper so the dialog shown on back exists before getLatestDialog reads it.
     * The cast throws ClassCastException if the latest dialog is some other type.
     */
    static SweetAlertDialog back(Activity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backInTheEditorAsksThenRestartsHome() throws Exception {
        MainActivity home = HomeScreenTest.openHome();
        EditorTest.install("Heart", true, false);
        MagicEffectFrameActivity editor = EditorTest.open("Heart", "MagicEffect");
        SweetAlertDialog dialog = back(editor);
        assertEquals("Are you sure?", dialog.getTitleText());
        assertEquals("Won't be able to save this image!", dialog.getContentText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // A second of looper time lets the cancel's dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // The second back raises a fresh dialog. Confirming it must finish both the editor and the
        // home screen built earlier, and start MainActivity anew.
        back(editor).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheShareScreenReopensTheEditorOnThePhoto() throws Exception {
        EditorTest.install("Heart", true, false);
        MagicEffectFrameActivity editor = EditorTest.open("Heart", "MagicEffect");
        PrefsHelper prefs = new PrefsHelper(editor);
        // The Uri is stored before the share screen opens. The reopened editor must carry exactly
        // this string as its data.
        prefs.editor.putString(prefs.photoUriKey, "file:///cropped.jpg").commit();
        editor.findViewById(R.id.imgButtonImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SweetAlertDialog dialog = back(editor);
        // This title differs from the editor's "Are you sure?" by the space before the question
        // mark, and assertEquals compares the strings exactly.
        assertEquals("Are you sure ?", dialog.getTitleText());
        assertEquals("Want to Exit without sharing !", dialog.getContentText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(editor.isFinishing());
        Intent reopened = shadowOf(editor).getNextStartedActivity();
        assertEquals(MagicEffectFrameActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("file:///cropped.jpg", reopened.getData().toString());
    }

    @Test
    public void lowMemoryRestartsHomeFromEachScreen() {
        ImageCache.effectName = "MagicEffect";
        // The grid screens receive the category through the CName extra, while
        // MagicEffectFrameActivity is built without an intent.
        Intent category = new Intent().putExtra("CName", "Magicframe");
        Activity[] screens = {
                Robolectric.buildActivity(MagicEffectFrameActivity.class).setup().get(),
                Robolectric.buildActivity(CategoryLikeGridViewActivity.class, category).setup().get(),
                Robolectric.buildActivity(LightLikesGridViewActivity.class, category).setup().get()};
        // Each screen must finish itself, start MainActivity and use right_in as its enter
        // transition. getNextStartedActivity removes the intent it returns, so it is read once per
        // screen.
        for (Activity screen : screens) {
            screen.onLowMemory();
            assertTrue(screen.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals(R.anim.right_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        }
    }
}
