/*
 * Retrofit callback that fills the frame fragment's horizontal theme strip from the category
 * response. A missing body goes to the failure path, which only shows a toast. Otherwise the list
 * is kept in the fragment's static category field, which all instances share, and a horizontal
 * layout manager and a theme adapter are set on the static recycler view.
 */
package photoframe.magic;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainCategoryCallback implements Callback<CategoryWiseBean> {
    public final MagicFrameFragment2 fragment;

    public MainCategoryCallback(MagicFrameFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<CategoryWiseBean> call, Response<CategoryWiseBean> response) {
        // An error status comes with no body: it is shown as a failure.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        MagicFrameFragment2.categoryList = response.body().getCategoryWiseDataBeans();
        fragment.layoutManager = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        MagicFrameFragment2.themeRecyclerView.setLayoutManager(fragment.layoutManager);
        fragment.themeAdapter = fragment.new ThemeAdapter(fragment.getActivity(), MagicFrameFragment2.categoryList);
        MagicFrameFragment2.themeRecyclerView.setAdapter(fragment.themeAdapter);
    }

    @Override
    public void onFailure(Call<CategoryWiseBean> call, Throwable t) {
        // The toast context is the grid screen's static instance, not this fragment's activity.
        Toast.makeText(CategoryLikeGridViewActivity.activeInstance, "Sorry contain no data", Toast.LENGTH_SHORT).show();
    }
}
