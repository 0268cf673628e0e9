package activities;

import c.a.a.l;

import com.callenia.photoframeeditor.activities.MainActivity;

public class FinishActivityListener implements l.a_2 {

    public final MainActivity activity;

    public FinishActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores the dialog and closes MainActivity.
     */
    @Override
    public void a(l dialog) {
        activity.finish();
    }
}
