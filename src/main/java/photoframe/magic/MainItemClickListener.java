/*
 * Tap handler for a theme in the frame fragment's strip that either opens a frame set already
 * downloaded or queues it for download. For a cached set, it saves the selection to theme prefs
 * and picks a layout based on which definition files exist in the set's folder: pdef.json,
 * sdef.json or both. For a set that is not cached, it queues the position, starts a download if
 * none is running, and shows the cell's progress layout.
 */
package photoframe.magic;

import android.util.Log;
import android.view.View;

import com.callenia.photoframeeditor.R;

import java.io.File;

import com.callenia.photoframeeditor.helper.ImageCache;

public class MainItemClickListener implements View.OnClickListener {
    public final MagicFrameFragment2.ThemeAdapter adapter;
    public final int position;
    public final MagicFrameFragment2.ThemeAdapter.ThemeViewHolder holder;

    public MainItemClickListener(MagicFrameFragment2.ThemeAdapter adapter, int position, MagicFrameFragment2.ThemeAdapter.ThemeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag gives the position used for queueing and for the saved dir name, while the
            // category and the cache path use the constructor's position.
            int adapterPosition = Integer.parseInt(v.getTag().toString());
            // Spaces are dropped from the category name and ".zip" is removed as a regex; for
            // example, "Love Frames" and "rose.zip" give "/sys32/.Magic/frames/LoveFrames/rose".
            String categoryPath = "/sys32/.Magic/frames/" + adapter.categories.get(position).getCategoryName().replace(" ", "") + "/"
                    + adapter.categories.get(position).getDirName().replaceAll(".zip", "");
            if (ImageCache.isCached(categoryPath, adapter.categories.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                MagicFrameFragment2.showProgressDialog();
                File pdefFile = new File(MagicFrameFragment2.storageRoot + categoryPath + "/pdef.json");
                File sdefFile = new File(MagicFrameFragment2.storageRoot + categoryPath + "/sdef.json");
                MagicFrameFragment2.themePrefs.setDirName(adapter.categories.get(adapterPosition).getDirName());
                MagicFrameFragment2.themePrefs.setCategoryName(adapter.categories.get(position).getCategoryName());

                //both files exist
                if (pdefFile.exists() && sdefFile.exists()) {
                    // When both definition files exist, the square toggle is shown and set to
                    // square mode, and the frame is made 140% of the display width tall.
                    adapter.fragment.squareImage.setVisibility(View.VISIBLE);
                    MagicFrameFragment2.isSquare = true;
                    adapter.fragment.squareImage.setImageResource(R.drawable.ic_square);
                    MagicFrameFragment2.frameWidth = adapter.display.getWidth();
                    // This is integer maths, so a width of 720 gives a height of 1008.
                    MagicFrameFragment2.frameHeight = MagicFrameFragment2.frameWidth * 140 / 100;
                    adapter.fragment.loadSquareFrame();
                } else if (pdefFile.exists()) { //only portrait
                    adapter.fragment.squareImage.setVisibility(View.GONE);
                    MagicFrameFragment2.frameWidth = adapter.display.getWidth();
                    MagicFrameFragment2.frameHeight = MagicFrameFragment2.frameWidth * 140 / 100;
                    adapter.fragment.loadSquareFrame();
                } else if (sdefFile.exists()) { //only square
                    adapter.fragment.squareImage.setVisibility(View.GONE);
                    // When only sdef.json exists, the width and height both equal the display
                    // width, which makes a square frame, and then the portrait loader is called.
                    MagicFrameFragment2.frameWidth = MagicFrameFragment2.frameHeight = adapter.display.getWidth();
                    adapter.fragment.loadPortraitFrame();
                }
                // A cached set always returns here, so no download is queued, even when neither
                // definition file exists.
                return;
            }
            if (!adapter.fragment.pendingDownloads.contains(adapterPosition))
                adapter.fragment.pendingDownloads.add(adapterPosition);

            // Only one download runs at a time, and its URL, dir name and category all come from
            // the head of the queue rather than from the tapped item.
            if (!adapter.isDownloading) {
                adapter.isDownloading = true;
                String encodedCategory = adapter.categories.get(adapter.fragment.pendingDownloads.get(0)).getCategoryName().trim().replaceAll(" ", "%20");
                String encodedDirName = adapter.categories.get(adapter.fragment.pendingDownloads.get(0)).getDirName().trim().replaceAll(" ", "%20");
                Log.d("download link", "https://frames-api.example/apps/PhotoEffect/downloadframes/" + encodedCategory + "/" + encodedDirName);
                adapter.new FrameDownloadTask("https://frames-api.example/apps/PhotoEffect/downloadframes/" + encodedCategory + "/" + encodedDirName,
                        encodedDirName.replace(" ", "%20"),
                        adapter.categories.get(adapter.fragment.pendingDownloads.get(0)).getCategoryName().replace(" ", ""))
                        .execute();
            }
            holder.progressLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
