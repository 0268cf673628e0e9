/*
 * Retrofit callback that loads the light-likes frame list into a two-column grid. On a response
 * with a body, it stores the list, sets a new grid layout manager and frame adapter on the
 * activity's recycler view, and dismisses the progress dialog. A missing body is sent to the
 * failure path.
 */
package photoframe.magic;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;
import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LightLikesCallback implements Callback<CategoryWiseBean> {

    public final LightLikesGridViewActivity activity;

    public LightLikesCallback(LightLikesGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CategoryWiseBean> call, Response<CategoryWiseBean> response) {
        // An error status comes with no body: it is shown as a failure.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        activity.categories = response.body().getCategoryWiseDataBeans();
        Log.e("##########", "" + response.body());
        Log.e(activity.tag, "" + activity.categories.size());
        // Each response replaces the layout manager and adapter, so a repeated call rebuilds the
        // grid from the new list.
        activity.layoutManager = new GridLayoutManager(activity, 2);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        activity.adapter = activity.new FrameAdapter(activity, activity.categories);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<CategoryWiseBean> call, Throwable t) {
        // The failure path shows a short toast and frees the screen.
        Toast.makeText(activity, "Sorry contain no data", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
