/*
 * Turns a tap on a category grid tile into the next screen: the tapped position picks a fixed
 * category name and target activity, and the listener launches it through the owning MainFragment.
 * Positions 0 to 8 first ask the fragment's networkHelper for connectivity and show a long toast
 * instead when offline. Position 9 opens the saved-work screen with no check. Each launch is
 * followed by an interstitial request through AdHelper.
 */
package photoframe.magic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.callenia.photoframeeditor.R;
import com.callenia.photoframeeditor.activities.MainActivity;
import com.callenia.photoframeeditor.activities.MyWorkDoneActivity;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;
import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;

import com.callenia.photoframeeditor.helper.AdHelper;

public class CategoryClickListener implements AdapterView.OnItemClickListener {
    /**
     * Owning fragment that supplies the context, the network check and startActivity; its
     * categoryIntent field is overwritten on every online tap at positions 0 to 8.
     */
    public final MainFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes straight from the grid adapter, so each case is tied to a slot in the
        // adapter's list: reordering that list changes which category a tile opens, while the case
        // numbers stay the same.
        switch (position) {
            case 0:
                // Checked at tap time, not when the grid was built, so a connection lost after
                // setup still blocks the launch.
                if (fragment.networkHelper.isConnected()) {
                    fragment.categoryIntent = new Intent(fragment.getActivity(), CategoryLikeGridViewActivity.class);
                    // CName carries the category name as a string and position carries the tapped
                    // index; for example, tile 0 sends "Magicframe" and 0.
                    fragment.categoryIntent.putExtra("CName", "Magicframe");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    // The ad is requested after startActivity, so the new screen is already on its
                    // way when the interstitial is asked for.
                    AdHelper.showInterstitial();
                    return;
                }
                // An offline tap leaves categoryIntent unchanged and requests no ad.
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            case 1:
                if (fragment.networkHelper.isConnected()) {
                    // Positions 1 and 2 go to LightLikesGridViewActivity; every other online case
                    // opens CategoryLikeGridViewActivity and differs only in the CName value.
                    fragment.categoryIntent = new Intent(fragment.getActivity(), LightLikesGridViewActivity.class);
                    fragment.categoryIntent.putExtra("CName", "PhotoFrames");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    AdHelper.showInterstitial();
                    return;
                }
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            case 2:
                if (fragment.networkHelper.isConnected()) {
                    fragment.categoryIntent = new Intent(fragment.getActivity(), LightLikesGridViewActivity.class);
                    fragment.categoryIntent.putExtra("CName", "BokehFrames");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    AdHelper.showInterstitial();
                    return;
                }
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            case 3:
                if (fragment.networkHelper.isConnected()) {
                    fragment.categoryIntent = new Intent(fragment.getActivity(), CategoryLikeGridViewActivity.class);
                    fragment.categoryIntent.putExtra("CName", "Creativemask");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    // Only position 3 sets a custom slide transition; it is called on the activity
                    // held in MainActivity.instance right after startActivity so that it applies
                    // to this launch.
                    MainActivity.instance.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    AdHelper.showInterstitial();
                    return;
                }
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            case 4:
                if (fragment.networkHelper.isConnected()) {
                    fragment.categoryIntent = new Intent(fragment.getActivity(), CategoryLikeGridViewActivity.class);
                    fragment.categoryIntent.putExtra("CName", "Classic");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    AdHelper.showInterstitial();
                    return;
                }
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            case 5:
                if (fragment.networkHelper.isConnected()) {
                    fragment.categoryIntent = new Intent(fragment.getActivity(), CategoryLikeGridViewActivity.class);
                    fragment.categoryIntent.putExtra("CName", "Normal");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    AdHelper.showInterstitial();
                    return;
                }
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            case 6:
                if (fragment.networkHelper.isConnected()) {
                    fragment.categoryIntent = new Intent(fragment.getActivity(), CategoryLikeGridViewActivity.class);
                    fragment.categoryIntent.putExtra("CName", "Primed");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    AdHelper.showInterstitial();
                    return;
                }
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            case 7:
                if (fragment.networkHelper.isConnected()) {
                    fragment.categoryIntent = new Intent(fragment.getActivity(), CategoryLikeGridViewActivity.class);
                    fragment.categoryIntent.putExtra("CName", "Light");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    AdHelper.showInterstitial();
                    return;
                }
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            case 8:
                if (fragment.networkHelper.isConnected()) {
                    fragment.categoryIntent = new Intent(fragment.getActivity(), CategoryLikeGridViewActivity.class);
                    fragment.categoryIntent.putExtra("CName", "3D");
                    fragment.categoryIntent.putExtra("position", position);
                    fragment.startActivity(fragment.categoryIntent);
                    AdHelper.showInterstitial();
                    return;
                }
                Toast.makeText(fragment.getActivity(), "internet connection required!", Toast.LENGTH_LONG).show();
                return;
            // Position 9 needs no connection and sends no extras; it opens MyWorkDoneActivity
            // directly instead of going through categoryIntent.
            case 9:
                fragment.startActivity(new Intent(fragment.getActivity(), MyWorkDoneActivity.class));
                AdHelper.showInterstitial();
                return;
            // Any position above 9 does nothing.
            default:
                return;
        }
    }

    /**
     * The fragment must be non-null, since every case from 0 to 9 dereferences it.
     */
    public CategoryClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }
}
