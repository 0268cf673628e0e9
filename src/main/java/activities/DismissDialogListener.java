package activities;

import c.a.a.l;

import com.callenia.photoframeeditor.activities.MainActivity;

public class DismissDialogListener implements l.a_2 {

    public final MainActivity activity;

    public DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes only the dialog passed in. MainActivity stays open.
     */
    @Override
    public void a(l loadingDialog) {
        loadingDialog.dismiss();
    }
}
