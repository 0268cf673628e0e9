/*
 * Retrofit callback that fills the category grid when the category list arrives. On a response
 * with a body, it stores the list in the activity, sets a two-column grid and a new adapter on the
 * activity's recycler view, and dismisses the progress dialog. A missing body or a failed call
 * shows a toast and also dismisses the dialog.
 */
package photoframe.magic;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryLoadCallback implements Callback<CategoryWiseBean> {
    public final CategoryLikeGridViewActivity activity;

    public CategoryLoadCallback(CategoryLikeGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CategoryWiseBean> call, Response<CategoryWiseBean> response) {
        // An error status comes with no body: it is shown as a failure.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        activity.items = response.body().getCategoryWiseDataBeans();
        Log.e(activity.tag, " " + response.body());
        Log.e(activity.tag, "" + activity.items.size());
        // A new layout manager and adapter are built for each response and replace any earlier
        // ones.
        activity.layoutManager = new GridLayoutManager(activity, 2);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        activity.adapter = activity.new CategoryAdapter(activity, activity.items);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<CategoryWiseBean> call, Throwable t) {
        // The toast uses the static active instance as its context, not the held activity.
        Toast.makeText(CategoryLikeGridViewActivity.activeInstance, "Sorry contain no data", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
