package photoframe.magic;

import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;

public class LightLikesRunnable implements Runnable {
    public final LightLikesGridViewActivity activity;

    public LightLikesRunnable(LightLikesGridViewActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // Closes the static activeInstance, not the activity field. Exceptions, such as a null
        // instance, are ignored.
        try {
            LightLikesGridViewActivity.activeInstance.finish();
        } catch (Exception ignored) {}
    }
}
