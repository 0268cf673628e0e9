package photoframe.magic;

import android.content.Intent;
import android.view.View;

import com.callenia.photoframeeditor.helper.ImageCache;

import com.callenia.photoframeeditor.fragments.LightLikesGridViewActivity;

public class LightLikesItemClickListener implements View.OnClickListener {
    public final LightLikesGridViewActivity.FrameAdapter adapter;
    public final LightLikesGridViewActivity.FrameAdapter.ViewHolder holder;
    public final int position;

    public LightLikesItemClickListener(LightLikesGridViewActivity.FrameAdapter adapter, LightLikesGridViewActivity.FrameAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The exact label text is the state. It must match what the adapter sets, spaces included.
        if (holder.downloadNowText.getText().equals("  Select  ")) {
            ImageCache.effectName = "LightLikes";
            adapter.activity.prefsHelper.setCategoryName(adapter.data.get(position).getCategoryName());
            adapter.activity.prefsHelper.setDirName(adapter.data.get(position).getDirName());
            // Set before the chooser opens so the values hold when the image returns: a square crop,
            // then mode 1 opens the editor. The MagicEffect screen uses a free-style crop instead.
            LightLikesGridViewActivity.CROP_TYPE = 1;
            LightLikesGridViewActivity.mode = 1;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            adapter.activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        } else if (holder.downloadNowText.getText().equals("Download Now")) {
            // When offline, the tap returns with no message and no download, and the label stays.
            if (!adapter.activity.networkHelper.isConnected()) return;

            // The label changes before the download starts, so a second tap no longer matches
            // "Download Now".
            holder.downloadNowText.setText("Please Wait ...");

            // The category part comes from activity.categoryName as is, with no %20 encoding. Only
            // the dir name has its spaces replaced, and the last argument keeps its spaces.
            adapter.new Download("https://frames-api.example/apps/PhotoEffect/downloadframes/"
                    + adapter.activity.categoryName + "/"
                    + adapter.data.get(position).getDirName().replace(" ", "%20"),
                    adapter.data.get(position).getDirName().replace(" ", "%20"),
                    adapter.data.get(position).getCategoryName()).execute();
        }
    }
}
