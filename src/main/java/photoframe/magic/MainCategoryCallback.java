package photoframe.magic;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;
import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;

import h.b_2;
import h.d_2;
import h.n;

public class MainCategoryCallback implements d_2<CategoryWiseBean> {
    public final MagicFrameFragment2 activity;

    public MainCategoryCallback(MagicFrameFragment2 activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<CategoryWiseBean> call, n<CategoryWiseBean> response) {
        // Stored in a static field, so the list is shared across MagicFrameFragment2 instances.
        MagicFrameFragment2.categoryList = response.b.getCategoryWiseDataBeans();
        // Horizontal list. The layout manager and adapter are rebuilt on every response.
        activity.layoutManager = new LinearLayoutManager(activity.f(), LinearLayoutManager.HORIZONTAL, false);
        MagicFrameFragment2.themeRecyclerView.setLayoutManager(activity.layoutManager);
        activity.themeAdapter = activity.new ThemeAdapter(activity.f(), MagicFrameFragment2.categoryList);
        MagicFrameFragment2.themeRecyclerView.setAdapter(activity.themeAdapter);
    }

    @Override
    public void b(b_2<CategoryWiseBean> call, Throwable t) {
        // The toast context is CategoryLikeGridViewActivity.activeInstance, not this fragment.
        Toast.makeText(CategoryLikeGridViewActivity.activeInstance, "Sorry contain no data", Toast.LENGTH_SHORT).show();
    }
}
