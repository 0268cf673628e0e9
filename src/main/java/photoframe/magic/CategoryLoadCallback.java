package photoframe.magic;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.text.ConcatUtils;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;

import h.b_2;
import h.d_2;
import h.n;

public class CategoryLoadCallback implements d_2<CategoryWiseBean> {
    public final CategoryLikeGridViewActivity activity;

    public CategoryLoadCallback(CategoryLikeGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<CategoryWiseBean> call, n<CategoryWiseBean> response) {
        // getCategoryWiseDataBeans() must not return null, since size() is called on the result
        // below.
        activity.items = response.b.getCategoryWiseDataBeans();
        Log.e(activity.tag, ConcatUtils.newBuilder(" ").append(response.b).toString());
        Log.e(activity.tag, ConcatUtils.newBuilder("").append(activity.items.size()).toString());
        // Two-column grid. A new layout manager and adapter are built on every response.
        activity.gridLayoutManager = new GridLayoutManager(activity, 2);
        activity.recyclerView.setLayoutManager(activity.gridLayoutManager);
        activity.adapter = activity.new CategoryAdapter(activity, activity.items);
        activity.recyclerView.setAdapter(activity.adapter);
        // Dismissed last, so if any step above throws, the dialog stays open.
        activity.progressDialog.dismiss();
    }

    @Override
    public void b(b_2<CategoryWiseBean> call, Throwable t) {
        // The failure toast uses the static activeInstance, not this callback's activity.
        Toast.makeText(CategoryLikeGridViewActivity.activeInstance, "Sorry contain no data", Toast.LENGTH_SHORT).show();
    }
}
