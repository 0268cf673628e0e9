package photoframe.magic;

import android.view.View;

import cache.ImageCache;

public class HomeItemClickListener implements View.OnClickListener {
    public final MagicFrameFragment.ThemeAdapter adapter;
    public final int position;
    public final MagicFrameFragment.ThemeAdapter.ThemeViewHolder holder;

    public HomeItemClickListener(MagicFrameFragment.ThemeAdapter adapter, int position, MagicFrameFragment.ThemeAdapter.ThemeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The view tag must be an integer string. Otherwise the exception is caught below and
            // the click does nothing.
            int adapPosition = Integer.parseInt(v.getTag().toString());
            // The category name keeps its spaces in this path. ".zip" in the dir name becomes
            // ".jpg" for the preview file name.
            if (ImageCache.fileExists("/sys32/.Magic/frames/" + adapter.categoryItems.get(position).getCategoryName() + "/" + adapter.categoryItems.get(position).getDirName().replaceAll(".zip", ""), adapter.categoryItems.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                MagicFrameFragment.showProgressDialog();
                MagicFrameFragment.frameConfig.setDirName(adapter.categoryItems.get(position).getDirName());
                MagicFrameFragment.frameConfig.setCategoryName(adapter.categoryItems.get(position).getCategoryName());
                adapter.fragment.squareButton.setVisibility(View.GONE);
                MagicFrameFragment.screenWidth = adapter.hostDisplay.getWidth();
                // Frame height is 140% of screen width in integer maths. For example, 1080 gives
                // 1512.
                MagicFrameFragment.frameHeight = (MagicFrameFragment.screenWidth * 140) / 100;
                adapter.fragment.refreshPreview();
                return;
            }
            if (!adapter.categoryItems.contains(adapPosition))
                adapter.fragment.pendingDownloads.add(adapPosition);

            // Only one DownloadTask starts while isDownloading is set. Later taps only show the
            // progress layout.
            if (!adapter.isDownloading) {
                adapter.isDownloading = true;
                String encodedDirName = adapter.categoryItems.get(adapter.fragment.pendingDownloads.get(0)).getDirName().trim().replaceAll(" ", "%20");
                // The URL takes the first queued item's dir name and the category from
                // frameConfig. The last argument comes from the clicked item, with spaces removed.
                adapter.new DownloadTask("https://frames-api.example/apps/PhotoEffect/downloadframes/" + MagicFrameFragment.frameConfig.getCategoryName() + "/" + encodedDirName,
                        encodedDirName.replace(" ", "%20"),
                        adapter.categoryItems.get(position).getCategoryName().replaceAll(" ", ""))
                        .execute();
            }
            holder.progressLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any failure, including a bad tag or index, is only printed.
            e.printStackTrace();
        }
    }
}
