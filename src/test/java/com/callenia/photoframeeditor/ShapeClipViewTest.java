/*
 * Robolectric tests for ShapeClipView's two ways of clipping its children. draw lays the view out
 * at 100x100 over a red child and renders it into a bitmap, and shown reads one pixel's alpha. The
 * first test clips by a drawable used as a mask, and the second by a path creator fed with ArcView
 * settings, across every position and crop direction.
 */
package com.callenia.photoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import app.shape.ShapeClipView;
import app.shape.arc.ArcClipPathCreator;

import com.github.florent37.shapeofview.shapes.ArcView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which the getPixel checks depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeClipViewTest {

    /** A 100x100 clip view over a red child, drawn once. */
    static Bitmap draw(ShapeClipView view) {
        View child = new View(view.getContext());
        child.setBackgroundColor(Color.RED);
        view.addView(child, new ViewGroup.LayoutParams(100, 100));
        // Exact 100-pixel measure specs and the layout call give view and child their bounds.
        // Without them nothing would be drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel still at alpha 0 was
        // clipped away.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean shown(Bitmap bitmap, int x, int y) {
        // Any nonzero alpha counts as shown, so partly covered edge pixels count as kept.
        return Color.alpha(bitmap.getPixel(x, y)) > 0;
    }

    @Test
    public void clipDrawableShowsChildrenOnlyWhereItIsOpaque() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint opaque = new Paint();
        opaque.setColor(Color.BLACK);
        // The mask is opaque on x 0 to 50 only, so (10,50) must come out red and (90,50) fully
        // transparent.
        new Canvas(mask).drawRect(0, 0, 50, 100, opaque);
        ShapeClipView view = new ShapeClipView(context, null);
        view.setDrawable(new BitmapDrawable(context.getResources(), mask));
        Bitmap drawn = draw(view);
        assertEquals(Color.RED, drawn.getPixel(10, 50));
        assertEquals(0, Color.alpha(drawn.getPixel(90, 50)));

        // Only checks that a drawable named in XML attributes gets loaded into clipDrawable.
        ShapeClipView fromXml = new ShapeClipView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape_clip_drawable, "@drawable/ic_square").build());
        assertNotNull(fromXml.clipDrawable);
    }

    @Test
    public void arcClipsTheEdgeItNames() {
        // position, crop direction, a point the arc cuts away, a point it keeps
        int[][] cases = {
                {ArcView.POSITION_BOTTOM, ArcView.CROP_INSIDE, 50, 95, 50, 50},
                {ArcView.POSITION_BOTTOM, ArcView.CROP_OUTSIDE, 2, 95, 50, 95},
                {ArcView.POSITION_TOP, ArcView.CROP_INSIDE, 50, 5, 50, 50},
                {ArcView.POSITION_TOP, ArcView.CROP_OUTSIDE, 2, 5, 50, 5},
                {ArcView.POSITION_LEFT, ArcView.CROP_INSIDE, 5, 50, 50, 50},
                {ArcView.POSITION_LEFT, ArcView.CROP_OUTSIDE, 5, 2, 5, 50},
                {ArcView.POSITION_RIGHT, ArcView.CROP_INSIDE, 95, 50, 50, 50},
                {ArcView.POSITION_RIGHT, ArcView.CROP_OUTSIDE, 95, 2, 95, 50}};
        Context context = RuntimeEnvironment.getApplication();
        for (int[] c : cases) {
            // A fresh ArcView for each case keeps settings from carrying over. It is never laid
            // out and only holds the arc's settings.
            ArcView arc = new ArcView(context);
            arc.setArcPosition(c[0]);
            arc.setCropDirection(c[1]);
            // An arc height of 20 in a 100-pixel view puts the cut points within 20 pixels of the
            // named edge. For bottom, inside cuts (50,95) and keeps the centre, while outside cuts
            // the corner (2,95) and keeps (50,95).
            arc.setArcHeight(20);
            ShapeClipView view = new ShapeClipView(context, null);
            view.setClipPathCreator(new ArcClipPathCreator(arc));
            Bitmap drawn = draw(view);
            // The case's numbers go into the failure message, so a failing case names itself.
            String name = "position " + c[0] + ", crop " + c[1];
            assertEquals(name, false, shown(drawn, c[2], c[3]));
            assertEquals(name, true, shown(drawn, c[4], c[5]));
        }
    }
}
