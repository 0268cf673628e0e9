/*
 * Runnable that finishes the category grid screen through its static active instance, not through
 * the activity it holds.
 */
package photoframe.magic;

import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;

public class FinishRunnable implements Runnable {
    public final CategoryLikeGridViewActivity activity;

    public FinishRunnable(CategoryLikeGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            CategoryLikeGridViewActivity.activeInstance.finish();
        } catch (Exception ignored) {}
        // This second call is outside the try, so any exception it throws reaches the caller.
        CategoryLikeGridViewActivity.activeInstance.finish();
    }
}
