package photoframe.magic;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;

import h.b_2;
import h.d_2;
import h.n;

public class HomeCategoryCallback implements d_2<CategoryWiseBean> {
    public final MagicFrameFragment activity;

    public HomeCategoryCallback(MagicFrameFragment activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<CategoryWiseBean> call, n<CategoryWiseBean> response) {
        // Stored in a static field, so the list is shared by every MagicFrameFragment instance and
        // outlives each one.
        MagicFrameFragment.categoryData = response.b.getCategoryWiseDataBeans();
        // Horizontal list. A new layout manager and adapter are built on every response.
        activity.themeLayoutManager = new LinearLayoutManager(activity.f(), LinearLayoutManager.HORIZONTAL, false);
        MagicFrameFragment.themeRecyclerView.setLayoutManager(activity.themeLayoutManager);
        activity.themeAdapter = activity.new ThemeAdapter(activity.f(), MagicFrameFragment.categoryData);
        MagicFrameFragment.themeRecyclerView.setAdapter(activity.themeAdapter);
    }

    @Override
    public void b(b_2<CategoryWiseBean> call, Throwable t) {
        // The toast context is CategoryLikeGridViewActivity.activeInstance, not this fragment.
        Toast.makeText(CategoryLikeGridViewActivity.activeInstance, "Sorry contain no data", Toast.LENGTH_SHORT).show();
    }
}
