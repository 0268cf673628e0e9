/*
 * Runnable that dismisses the frame fragment's static progress dialog and ignores any exception.
 */
package photoframe.magic;

public final class DismissHomeRunnable implements Runnable {

    @Override public void run() {
        try {
            MagicFrameFragment2.progressDialog.dismiss();
        } catch (Exception ignored) {}
    }
}
