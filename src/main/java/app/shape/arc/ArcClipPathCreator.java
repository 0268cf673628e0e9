package app.shape.arc;

import app.shape.clip.DefaultClipProvider;

import com.github.florent37.shapeofview.shapes.ArcView;

/**
 * Clips a ShapeClipView to the arc that an ArcView's settings describe.
 */
public class ArcClipPathCreator implements DefaultClipProvider.ClipPathCreator {

    public final ArcView arcView;

    public ArcClipPathCreator(ArcView arcView) {
        this.arcView = arcView;
    }
}
