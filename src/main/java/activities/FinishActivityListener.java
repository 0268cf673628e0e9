/*
 * Sweet-alert button callback that ends the held main activity when the button is clicked.
 */
package activities;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.callenia.photoframeeditor.activities.MainActivity;

public class FinishActivityListener implements SweetAlertDialog.OnSweetClickListener {

    public final MainActivity activity;

    public FinishActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        // Only the activity is finished here; the dialog argument is not touched.
        activity.finish();
    }
}
