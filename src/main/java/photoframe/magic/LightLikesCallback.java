package photoframe.magic;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.text.ConcatUtils;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;
import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;

import h.b_2;
import h.d_2;
import h.n;

public class LightLikesCallback implements d_2<CategoryWiseBean> {

    public final LightLikesGridViewActivity activity;

    public LightLikesCallback(LightLikesGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<CategoryWiseBean> call, n<CategoryWiseBean> response) {
        // getCategoryWiseDataBeans() must not return null, since size() is called on it below.
        activity.items = response.b.getCategoryWiseDataBeans();
        Log.e("##########", ConcatUtils.newBuilder("").append(response.b).toString());
        Log.e(activity.tag, ConcatUtils.newBuilder("").append(activity.items.size()).toString());
        // Two-column grid, rebuilt with a fresh adapter on every response.
        activity.gridLayoutManager = new GridLayoutManager(activity, 2);
        activity.recyclerView.setLayoutManager(activity.gridLayoutManager);
        activity.adapter = activity.new CategoryAdapter(activity, activity.items);
        activity.recyclerView.setAdapter(activity.adapter);
        // Dismissed last, so if an earlier step throws, the dialog stays open.
        activity.progressDialog.dismiss();
    }

    @Override
    public void b(b_2<CategoryWiseBean> call, Throwable t) {
        // The failure path only shows a short toast.
        Toast.makeText(activity, "Sorry contain no data", Toast.LENGTH_SHORT).show();
    }
}
