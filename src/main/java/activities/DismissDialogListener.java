/*
 * Sweet-alert button callback that closes the dialog it was clicked on and leaves the activity
 * running.
 */
package activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.callenia.photoframeeditor.activities.MainActivity;

public class DismissDialogListener implements SweetAlertDialog.OnSweetClickListener {

    public final MainActivity activity;

    public DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog loadingDialog) {
        // Dismisses the dialog passed into the callback, not one held by the activity.
        loadingDialog.dismiss();
    }
}
