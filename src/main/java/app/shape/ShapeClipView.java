/*
 * Draws a FrameLayout's children and then masks them to a shape. The shape is either an arc-edged
 * path built from the provider's ArcView settings or a drawable rendered into a mask bitmap.
 * Setters and layout changes only mark the shape dirty through invalidateClip. The next
 * dispatchDraw rebuilds clipPath, outlinePath and maskBitmap once, and every draw then composites
 * the mask over the children with a Porter-Duff mode. On API 27 and below the kept area is painted
 * with DST_IN over clipPath, while newer APIs clear the rectangle-minus-clip region with DST_OUT.
 */
package app.shape;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.callenia.photoframeeditor.R;

import com.github.florent37.shapeofview.shapes.ArcView;

import app.shape.clip.ClipProvider;
import app.shape.clip.DefaultClipProvider;
import app.shape.arc.ArcClipPathCreator;

public class ShapeClipView extends FrameLayout {

    /**
     * Paints the mask over the children; the DST_IN and DST_OUT modes it is given use only its
     * alpha, not its color.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public Drawable clipDrawable = null;
    public Bitmap maskBitmap;
    public PorterDuffXfermode clearXfermode;
    public ClipProvider clipProvider = new DefaultClipProvider();

    /**
     * Set by invalidateClip and cleared at the end of a rebuild in dispatchDraw, so paths and the
     * mask bitmap are recomputed once per invalidation rather than on every frame.
     */
    public boolean pathDirty = true;

    /**
     * Whether the clip is drawn through a mask bitmap.
     */
    public final boolean hasClip(){
        // In the layout editor the mask-bitmap route is always taken, so the preview shows the
        // shape even without a clip drawable.
        if(isInEditMode())
            return true;
        return clipDrawable != null;
    }

    public ShapeClipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        clearXfermode  = new PorterDuffXfermode (PorterDuff.Mode.DST_OUT);

        paint.setAntiAlias(true);

        setDrawingCacheEnabled(true);
        setWillNotDraw(false);

        // The mask color is fully opaque, so where the shape is painted DST_IN keeps destination
        // pixels completely and DST_OUT removes them completely.
        paint.setColor(0xFF0000FF);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1F);

        Paint layerPaint = null;
        // Up to API 27 the paint keeps what lies under the clip path with DST_IN and also serves
        // as the software layer's paint; later APIs clear with DST_OUT instead.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode (PorterDuff.Mode.DST_IN));
            layerPaint = paint;
        } else
            paint.setXfermode(clearXfermode);
        // An offscreen layer makes the Porter-Duff modes act on this view's own pixels rather than
        // on whatever is already drawn behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, layerPaint);

        if (attributeSet != null) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.ShapeOfView);
            if(ta.hasValue(R.styleable.ShapeOfView_shape_clip_drawable)) {
                // -1 marks a missing resource id, in which case no drawable is set.
                int drawableResId = ta.getResourceId(R.styleable.ShapeOfView_shape_clip_drawable, -1);
                if(-1 != drawableResId){
                    setDrawable(drawableResId);
                }
            }
            ta.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the mask applied below cuts into their pixels; masking
        // before this call would leave the children untouched.
        super.dispatchDraw(canvas);

        if(pathDirty) {
            // Mask and arc sizes follow the canvas, while outlinePath below uses the view's own
            // size.
            final int width = canvas.getWidth();
            final int height = canvas.getHeight();

            outlinePath.reset();
            outlinePath.addRect(0, 0, getWidth() * 1f, getHeight() * 1f, Path.Direction.CW);

            // With a null provider or an empty canvas the shape is left as it was, but pathDirty
            // is still cleared below.
            if(clipProvider != null && width > 0 && height > 0) {

                // The provider must be a DefaultClipProvider and any non-null creator an
                // ArcClipPathCreator, or these casts throw ClassCastException.
                DefaultClipProvider provider = (DefaultClipProvider) clipProvider;
                provider.path.reset();
                DefaultClipProvider.ClipPathCreator creator = provider.creator;
                Path newPath;
                if (creator != null) {
                    ArcView arcView = ((ArcClipPathCreator) creator).arcView;
                    // newPath starts empty, so an arc position that matches no branch installs an
                    // empty path.
                    newPath = new Path();
                    boolean curveInward = arcView.getCropDirection() == ArcView.CROP_INSIDE;
                    int edge = arcView.getArcPosition();
                    int arcHeight = arcView.getArcHeight();
                    // Each branch walks the rectangle and swaps one edge for a quadratic curve
                    // whose middle lies halfway between its control point and its chord. For a
                    // 200x100 canvas with arcHeight 20, the inside bottom case uses control (100,
                    // 60), so the curve's middle sits at y 80, arcHeight in. The outside case runs
                    // from y 80 with control (100, 120), so its middle reaches y 100, the edge
                    // itself.
                    if (edge == ArcView.POSITION_BOTTOM) {
                        newPath.moveTo(0, 0);
                        if (curveInward) {
                            newPath.lineTo(0, height);
                            newPath.quadTo(width / 2, height - arcHeight * 2, width, height);
                        } else {
                            newPath.lineTo(0, height - arcHeight);
                            newPath.quadTo(width / 2, height + arcHeight, width, height - arcHeight);
                        }
                        newPath.lineTo(width, 0);
                        newPath.close();
                    } else if (edge == ArcView.POSITION_TOP) {
                        if (!curveInward) {
                            newPath.moveTo(0, arcHeight);
                            // The outside top arc starts arcHeight down, and its control at
                            // -arcHeight lifts the curve's middle to y 0.
                            newPath.quadTo(width / 2, -arcHeight, width, arcHeight);
                            newPath.lineTo(width, height);
                            newPath.lineTo(0, height);
                        } else {
                            newPath.moveTo(0, height);
                            newPath.lineTo(0, 0);
                            newPath.quadTo(width / 2, arcHeight * 2, width, 0);
                            newPath.lineTo(width, height);
                        }
                        newPath.close();
                    } else if (edge == ArcView.POSITION_LEFT) {
                        newPath.moveTo(width, 0);
                        if (curveInward) {
                            newPath.lineTo(0, 0);
                            newPath.quadTo(arcHeight * 2, height / 2, 0, height);
                        } else {
                            newPath.lineTo(arcHeight, 0);
                            newPath.quadTo(-arcHeight, height / 2, arcHeight, height);
                        }
                        newPath.lineTo(width, height);
                        newPath.close();
                    } else if (edge == ArcView.POSITION_RIGHT) {
                        newPath.moveTo(0, 0);
                        if (curveInward) {
                            newPath.lineTo(width, 0);
                            newPath.quadTo(width - arcHeight * 2, height / 2, width, height);
                        } else {
                            newPath.lineTo(width - arcHeight, 0);
                            newPath.quadTo(width + arcHeight, height / 2, width - arcHeight, height);
                        }
                        newPath.lineTo(0, height);
                        newPath.close();
                    }
                } else {
                    // Without a creator the provider path stays empty after the reset above.
                    newPath = null;
                }
                if(null != newPath){
                    provider.path.set(newPath);
                }

                clipPath.reset();
                clipPath.set(((DefaultClipProvider) clipProvider).path);

                if(hasClip()) {

                    // The previous mask is recycled before a new one of the current canvas size
                    // replaces it.
                    if(maskBitmap != null)
                        maskBitmap.recycle();

                    maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(maskBitmap);
                    // The drawable is stretched over the whole canvas; in edit mode without one,
                    // the clip path is painted with the provider's paint instead.
                    if(clipDrawable != null) {
                        clipDrawable.setBounds(0, 0, width, height);
                        clipDrawable.draw(bitmapCanvas);
                    } else {
                        bitmapCanvas.drawPath(clipPath, ((DefaultClipProvider) clipProvider).paint);
                    }
                }

                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    // outlinePath becomes the view rectangle minus the clip path, the region that
                    // DST_OUT erases on these APIs.
                    outlinePath.op(clipPath, Path.Op.DIFFERENCE);
                }

                // The outline is refreshed only when the view's elevation is positive. Exceptions from
                // applying the path as an outline are caught and printed.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ViewCompat.getElevation(this) > 0){
                    try {
                        setOutlineProvider(getOutlineProvider());
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }

            }

            // Requests one more draw so the freshly built mask is shown; with pathDirty cleared,
            // that pass skips the rebuild.
            postInvalidate();
            pathDirty = false;
        }

        // DST_IN keeps child pixels only where the mask bitmap is opaque.
        if(hasClip()) {
            paint.setXfermode(new PorterDuffXfermode (PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
        }
        else{
            // Without a drawable, older APIs keep the inside of clipPath and newer ones erase
            // outlinePath, the area outside it; both leave the same shape.
            canvas.drawPath(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 ? clipPath : outlinePath, paint);
        }

        // From here on older APIs use a hardware layer in place of the software layer set in the
        // constructor.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1)
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Set a clip path creator that will be used to clip this view.
     * @param clipPathCreator A clip path creator that will be used to clip this view. It can be null.
     */
    public void setClipPathCreator(DefaultClipProvider.ClipPathCreator clipPathCreator) {
        ((DefaultClipProvider)clipProvider).creator = clipPathCreator;
        // Marks the shape dirty so the new creator's path is built at the next draw.
        invalidateClip();
    }

    /**
     * Marks the clip path for rebuilding on the next draw.
     */
    public void invalidateClip() {
        pathDirty = true;
        postInvalidate();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public ViewOutlineProvider getOutlineProvider() {
        // The outline comes from the provider's path; setConvexPath rejects paths that are not
        // convex, and such errors are printed instead of propagating.
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if(clipProvider != null) {
                    Path path =  ((DefaultClipProvider) clipProvider).path;
                    if(null != path) {
                        try {
                            outline.setConvexPath(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only a change in size or position rebuilds the shape, since the paths depend on the
        // view's dimensions.
        if(changed) {
            invalidateClip();
        }
    }

    public final Path outlinePath = new Path();


    /**
     * This setter and the two below drop their argument, so a background set through them never
     * appears on this view.
     */
    @Override
    public void setBackground(Drawable background) {

    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public void setBackgroundResource(int backgroundRes) {

    }


    /**
     * Resolves the resource through AppCompat, which also loads vector drawables on older APIs.
     */
    public void setDrawable(int drawableResId){
        setDrawable(AppCompatResources.getDrawable(getContext(), drawableResId));
    }

    public void setDrawable(Drawable drawable){
        // A non-null drawable switches drawing to the mask-bitmap route; null returns to the path
        // route at the next rebuild.
        this.clipDrawable = drawable;
        invalidateClip();
    }
}
