/*
 * Masks a FrameLayout's children with a drawable. setMask renders the drawable into a view-sized
 * ARGB bitmap, either at once when the view has a size or through a global layout listener
 * otherwise, and applyMask stores that bitmap and redraws. dispatchDraw draws the children into an
 * offscreen layer, then draws the bitmap over them with a DST_IN paint, so each child pixel keeps
 * only as much alpha as the mask pixel at the same spot. With no bitmap the children draw as
 * usual.
 */
package com.callenia.photoframeeditor.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import layout.LayoutListener;

/**
 * FrameLayout whose children show only where its mask drawable is opaque.
 */
public class MaskableFrameLayout extends FrameLayout {

    public Drawable mask;
    /**
     * When null, dispatchDraw skips masking entirely. Its size is the view's size at the moment it
     * was created.
     */
    public Bitmap maskBitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With DST_IN the children keep their pixels scaled by the mask's alpha. A mask pixel at
        // alpha 128 halves the child's alpha, and one at alpha 0 removes it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setWillNotDraw(false);
    }

    /**
     * Masks the children with the drawable. Before the view has a size, the mask is built once
     * layout has run.
     */
    public void setMask(Drawable drawable) {
        mask = drawable;
        // Both sides must be positive, because Bitmap.createBitmap throws on a zero width or
        // height.
        if (getWidth() > 0 && getHeight() > 0) {
            applyMask(createMask(mask));
        } else {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new LayoutListener(this, observer));
        }
    }

    /**
     * The drawable drawn over the view's whole size, or null without a drawable or a size.
     */
    public Bitmap createMask(Drawable drawable) {
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void applyMask(Bitmap bitmap) {
        maskBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (maskBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer confines DST_IN to the children drawn into it. Without it, the mask would also
        // cut into whatever lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        canvas.restoreToCount(layer);
    }

    public static void log(MaskableFrameLayout layout, String message) {
        Log.d("MaskableFrameLayout", layout + ": " + message);
    }
}
