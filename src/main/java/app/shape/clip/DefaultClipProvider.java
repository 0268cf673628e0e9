package app.shape.clip;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * The clip of a ShapeClipView: the path it built, the paint that draws it into the mask, and the
 * creator that says which shape to build.
 */
public class DefaultClipProvider implements ClipProvider {

    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ClipPathCreator creator;

    public DefaultClipProvider() {
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Names the shape a ShapeClipView clips to.
     */
    public interface ClipPathCreator {
    }
}
