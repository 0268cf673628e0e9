/*
 * Tap handler for a theme in the frame fragment's strip. If the theme's frame image is already
 * cached, it saves the selection in theme prefs, hides the square toggle, sizes the frame from the
 * display width and loads it. If not, it queues the tapped position, starts a download if none is
 * running, and shows the cell's progress layout.
 */
package photoframe.magic;

import android.view.View;

import com.callenia.photoframeeditor.helper.ImageCache;

public class HomeItemClickListener implements View.OnClickListener {
    public final MagicFrameFragment2.ThemeAdapter adapter;
    public final int position;
    public final MagicFrameFragment2.ThemeAdapter.ThemeViewHolder holder;

    public HomeItemClickListener(MagicFrameFragment2.ThemeAdapter adapter, int position, MagicFrameFragment2.ThemeAdapter.ThemeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The view tag holds the item's position as text; a missing or non-numeric tag throws,
            // and the catch below handles it.
            int adapterPosition = Integer.parseInt(v.getTag().toString());
            // replaceAll treats ".zip" as a regex in which the dot matches any character; for
            // example, "autumn.zip" gives folder "autumn" and image "autumn.jpg".
            if (ImageCache.isCached("/sys32/.Magic/frames/" + adapter.categories.get(position).getCategoryName() + "/" + adapter.categories.get(position).getDirName().replaceAll(".zip", ""), adapter.categories.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                MagicFrameFragment2.showProgressDialog();
                MagicFrameFragment2.themePrefs.setDirName(adapter.categories.get(position).getDirName());
                MagicFrameFragment2.themePrefs.setCategoryName(adapter.categories.get(position).getCategoryName());
                adapter.fragment.squareImage.setVisibility(View.GONE);
                MagicFrameFragment2.frameWidth = adapter.display.getWidth();
                // The height is 140% of the width in integer maths, so a width of 1080 gives 1512.
                MagicFrameFragment2.frameHeight = (MagicFrameFragment2.frameWidth * 140) / 100;
                adapter.fragment.loadSquareFrame();
                return;
            }
            // Each position enters the fragment's pending-download queue at most once.
            if (!adapter.fragment.pendingDownloads.contains(adapterPosition))
                adapter.fragment.pendingDownloads.add(adapterPosition);

            // Only one download runs at a time per adapter, so a later tap only adds to the queue.
            if (!adapter.isDownloading) {
                adapter.isDownloading = true;
                String encodedDirName = adapter.categories.get(adapter.fragment.pendingDownloads.get(0)).getDirName().trim().replaceAll(" ", "%20");
                // The URL takes the first queued item's dir name and the category from
                // themePrefs. The last argument comes from the clicked item, with spaces removed.
                adapter.new FrameDownloadTask("https://frames-api.example/apps/PhotoEffect/downloadframes/" + MagicFrameFragment2.themePrefs.getCategory() + "/" + encodedDirName,
                        encodedDirName.replace(" ", "%20"),
                        adapter.categories.get(position).getCategoryName().replaceAll(" ", ""))
                        .execute();
            }
            holder.progressLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
