/*
 * Stand-in for the ArcView of the shape-of-view library, which is not served: a FrameLayout that
 * only holds the arc's settings. ShapeClipView builds the arc path from them.
 */
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ArcView extends FrameLayout {

    public static final int POSITION_BOTTOM = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_LEFT = 3;
    public static final int POSITION_RIGHT = 4;
    public static final int CROP_INSIDE = 1;
    public static final int CROP_OUTSIDE = 2;

    private int arcPosition = POSITION_BOTTOM;
    private int cropDirection = CROP_INSIDE;
    private int arcHeight;

    public ArcView(Context context) {
        super(context);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getArcPosition() {
        return arcPosition;
    }

    public void setArcPosition(int arcPosition) {
        this.arcPosition = arcPosition;
    }

    public int getCropDirection() {
        return cropDirection;
    }

    public void setCropDirection(int cropDirection) {
        this.cropDirection = cropDirection;
    }

    public int getArcHeight() {
        return arcHeight;
    }

    public void setArcHeight(int arcHeight) {
        this.arcHeight = arcHeight;
    }
}
