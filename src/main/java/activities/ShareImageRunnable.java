/*
 * Runnable that dismisses the share screen's static loading dialog and ignores any exception, such
 * as a null dialog.
 */
package activities;

import com.callenia.photoframeeditor.activities.ShareImageActivity;

public final class ShareImageRunnable implements Runnable {

    @Override
    public void run() {
        try {
            ShareImageActivity.getLoadingDialog().dismiss();
        } catch (Exception ignored) {}
    }
}
