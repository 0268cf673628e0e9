/*
 * Tap handler for a category grid cell whose action depends on the cell's button label. With "
 * Select  " it saves the category and dir name in preferences, sets static effect and crop flags,
 * and opens an image chooser. With "Download Now" it starts a download of that frame set if the
 * device is online. Any other label, such as "Please Wait ...", does nothing.
 */
package photoframe.magic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.callenia.photoframeeditor.helper.ImageCache;

import com.callenia.photoframeeditor.fragments.CategoryLikeGridViewActivity;

public class CategoryItemClickListener implements View.OnClickListener {
    public final CategoryLikeGridViewActivity.CategoryAdapter adapter;
    public final CategoryLikeGridViewActivity.CategoryAdapter.ViewHolder holder;
    public final int position;

    public CategoryItemClickListener(CategoryLikeGridViewActivity.CategoryAdapter adapter, CategoryLikeGridViewActivity.CategoryAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The label must match exactly, including the two spaces on each side.
        if (holder.downloadNowText.getText().equals("  Select  ")) {
            adapter.activity.preferences.setCategoryName(adapter.categories.get(position).getCategoryName());
            adapter.activity.preferences.setDirName(adapter.categories.get(position).getDirName());
            ImageCache.effectName = "MagicEffect";
            CategoryLikeGridViewActivity.pendingAction = 1;
            CategoryLikeGridViewActivity.cropMode = 4;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Request code 1 is handed back with the chosen image, so the activity can tell which
            // chooser returned.
            adapter.activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        } else {
            if (holder.downloadNowText.getText().equals("Download Now")) {
                if (adapter.activity.connectionChecker.isConnected()) {
                    // The label changes first, so a repeat tap matches neither label while the
                    // download runs.
                    holder.downloadNowText.setText("Please Wait ...");
                    // Spaces become %20 in the URL path and in the dir-name argument, but the last
                    // argument drops them entirely; for example, "Love Frames" becomes
                    // "LoveFrames".
                    adapter.new DownloadTask("https://frames-api.example/apps/PhotoEffect/downloadframes/"
                            + adapter.categories.get(position).getCategoryName().replace(" ", "%20") + "/"
                            + adapter.categories.get(position).getDirName().replace(" ", "%20"),
                            adapter.categories.get(position).getDirName().replace(" ", "%20"),
                            adapter.categories.get(position).getCategoryName().replaceAll(" ", ""))
                            .execute();
                } else
                    Toast.makeText(CategoryLikeGridViewActivity.activeInstance, "No internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
