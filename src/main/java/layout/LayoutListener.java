/*
 * One-shot global-layout callback: after a layout pass it unregisters itself, then rebuilds the
 * layout's mask and applies it.
 */
package layout;

import android.view.ViewTreeObserver;

import com.callenia.photoframeeditor.MaskableFrameLayout.MaskableFrameLayout;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MaskableFrameLayout layout;
    public final ViewTreeObserver observer;

    public LayoutListener(MaskableFrameLayout layout, ViewTreeObserver observer) {
        this.layout = layout;
        this.observer = observer;
    }

    @Override @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        ViewTreeObserver currentVto = observer;
        // The stored observer may have died since it was registered; in that case the layout's
        // current observer is used to unregister.
        if (!currentVto.isAlive()) {
            // Fall back
            currentVto = layout.getViewTreeObserver();
        }

        if (currentVto != null) {
            // Removing the listener first means the mask is rebuilt once for each registration
            // rather than on every layout pass.
            currentVto.removeOnGlobalLayoutListener(this);
        } else {
            MaskableFrameLayout.log(layout,
                    "GlobalLayoutListener not removed as ViewTreeObserver is not valid");
        }

        // Rebuild the mask and apply it
        layout.applyMask(layout.createMask(layout.mask));
    }
}
