/*
 * Robolectric tests cover MainActivity's home grid. The grid has ten cells, each with a name, a
 * padded number, a color and a typeface, plus a banner that AdHelper holds statically. Cells zero
 * to eight each open a category grid screen with CName and position extras, and cell nine opens
 * the saved-work screen. While offline, the category cells start nothing and show a toast, and the
 * back button asks before finishing. The helpers setOffline, openHome and tap are static so the
 * grid tests can start from the same home screen.
 */
package com.callenia.photoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.callenia.photoframeeditor.activities.MainActivity;
import com.callenia.photoframeeditor.activities.MyWorkDoneActivity;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;
import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;
import com.callenia.photoframeeditor.helper.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * With no active network info, the app sees no connection. This drives both the hidden banner
     * and the toast.
     */
    static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the activity posted during setup, such as showing the banner,
        // before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void tap(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridview);
        // A freshly built cell view is passed, with the position used as both position and id. The
        // following idle lets any activity start or toast posted by the click take effect.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsTheTenCategoriesAndTheBanner() {
        MainActivity main = openHome();
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(10, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(3, null, grid);
        TextView name = cell.findViewById(R.id.catname);
        assertEquals("Creative Mask", name.getText().toString());
        // The number shown is the position plus one, padded to two digits. For example, position 3
        // shows "04".
        assertEquals("04", ((TextView) cell.findViewById(R.id.catno)).getText().toString());
        assertEquals(Color.parseColor("#FF5722"), name.getCurrentTextColor());
        assertTrue(name.getTypeface() != null);
        View ads = main.findViewById(R.id.adsview);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // AdHelper keeps the banner container in a static field. Its identity with the view on
        // screen shows the banner was set up from this layout.
        assertSame(ads, AdHelper.bannerContainer);
    }

    @Test
    public void offlineTheBannerStaysHiddenAndFrameCellsStartNothing() {
        setOffline();
        // The static field is cleared first, so its null value afterwards shows that this offline
        // run never set it.
        AdHelper.bannerContainer = null;
        MainActivity main = openHome();
        assertEquals(View.GONE, main.findViewById(R.id.adsview).getVisibility());
        assertNull(AdHelper.bannerContainer);
        for (int position = 0; position <= 8; position++) {
            tap(main, position);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("internet connection required!", ShadowToast.getTextOfLatestToast());
        }
        // Cell nine opens saved work, which needs no network, so it starts even while offline.
        tap(main, 9);
        assertEquals(MyWorkDoneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCellOpensItsScreen() {
        // These are the CName extras expected for cells zero to eight, in order. Cells one and two
        // open the LightLikes screen, and the others open the category screen.
        String[] names = {"Magicframe", "PhotoFrames", "BokehFrames", "Creativemask", "Classic",
                "Normal", "Primed", "Light", "3D"};
        MainActivity main = openHome();
        for (int position = 0; position < names.length; position++) {
            tap(main, position);
            Intent intent = shadowOf(main).getNextStartedActivity();
            Class<?> screen = position == 1 || position == 2
                    ? LightLikesGridViewActivity.class : CategoryLikeGridViewActivity.class;
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertEquals(names[position], intent.getStringExtra("CName"));
            assertEquals(position, intent.getIntExtra("position", -1));
            if (position == 3) {
                // Only cell three is checked for the right_in enter animation.
                assertEquals(R.anim.right_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
            }
        }
        tap(main, 9);
        assertEquals(MyWorkDoneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = openHome();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", dialog.getTitleText());
        assertEquals("Are you sure Want to Exit !", dialog.getContentText());
        assertEquals("NO", dialog.getCancelText());
        assertEquals("YES", dialog.getConfirmText());

        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Idling for a second lets the dialog's dismiss animation finish before isShowing is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming, unlike cancelling, finishes the home activity.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
