package photoframe.magic;

import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;

public class LightLikesRunnable implements Runnable {
    public final LightLikesGridViewActivity activity;

    public LightLikesRunnable(LightLikesGridViewActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // Closes the grid screen this runnable was given. Exceptions are ignored.
        try {
            activity.finish();
        } catch (Exception ignored) {}
    }
}
