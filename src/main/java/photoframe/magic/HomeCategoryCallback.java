/*
 * Retrofit callback that fills the frame fragment's horizontal theme strip with categories from
 * the response. It stores the list in a static field, builds a horizontal layout manager and a
 * theme adapter on the fragment, and attaches both to the static recycler view. A failed call only
 * shows a toast.
 */
package photoframe.magic;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeCategoryCallback implements Callback<CategoryWiseBean> {
    public final MagicFrameFragment2 fragment;

    public HomeCategoryCallback(MagicFrameFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<CategoryWiseBean> call, Response<CategoryWiseBean> response) {
        // Stored in a static field, so the list is shared by every MagicFrameFragment2 instance and
        // outlives each one.
        MagicFrameFragment2.categoryList = response.body().getCategoryWiseDataBeans();
        fragment.layoutManager = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        MagicFrameFragment2.themeRecyclerView.setLayoutManager(fragment.layoutManager);
        fragment.themeAdapter = fragment.new ThemeAdapter(fragment.getActivity(), MagicFrameFragment2.categoryList);
        MagicFrameFragment2.themeRecyclerView.setAdapter(fragment.themeAdapter);
    }

    @Override
    public void onFailure(Call<CategoryWiseBean> call, Throwable t) {
        // On failure the strip is left as it was, and the grid screen's static instance serves as
        // the toast context.
        Toast.makeText(CategoryLikeGridViewActivity.activeInstance, "Sorry contain no data", Toast.LENGTH_SHORT).show();
    }
}
