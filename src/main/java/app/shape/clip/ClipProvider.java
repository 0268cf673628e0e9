package app.shape.clip;

/**
 * Gives ShapeClipView the outline that clips its children.
 */
public interface ClipProvider {
}
