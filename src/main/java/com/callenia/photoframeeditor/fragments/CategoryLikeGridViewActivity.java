/*
 * Shows one category of downloadable photo frames as a grid, turns a picked photo into a cropped,
 * screen-sized bitmap, and fetches and unpacks frame archives onto external storage. onCreate
 * reads the category from the launching Intent and starts LoadDataTask. That task's background
 * step only enqueues a Retrofit request, and CategoryLoadCallback receives the reply.
 * CategoryAdapter binds each row to a preview already on disk or to a remote preview, and
 * DownloadTask streams an archive into a temp folder before unzip extracts it and the list is
 * redrawn. onActivityResult passes a picked image (request 1) to the uCrop screen (request 69)
 * with options chosen by the static cropMode, then scales the result and, when pendingAction is 1,
 * opens MagicEffectFrameActivity.
 */
package com.callenia.photoframeeditor.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.photoframeeditor.Api.ApiInterface;
import com.callenia.photoframeeditor.R;
import com.callenia.photoframeeditor.activities.MainActivity;
import com.callenia.photoframeeditor.beans.CategoryWiseDataBean;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import com.squareup.picasso.Picasso;

import network.ApiClient;
import photoframe.magic.CategoryItemClickListener;
import photoframe.magic.CategoryLoadCallback;
import photoframe.magic.FinishRunnable;
import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.CategoryNames;
import com.callenia.photoframeeditor.helper.ImageCache;
import com.callenia.photoframeeditor.helper.NetworkHelper;
import com.callenia.photoframeeditor.helper.PrefsHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements OnClickListener for the back arrow alone; onClick handles no other view id.
 */
public class CategoryLikeGridViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag used when a crop error is reported.
     */
    public String tag = "MainActivity";
    public PrefsHelper preferences;
    public ImageView backButton;
    public TextView headerText;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public ArrayList<CategoryWiseDataBean> items;
    public CategoryAdapter adapter;
    /**
     * Set from the "CName" Intent extra; it is the API query for the grid and a folder in remote
     * preview URLs.
     */
    public String categoryName = null;
    public Typeface fontTypeface;
    public LoadDataTask loadTask;
    public LinearLayout adsLayout;
    /**
     * Read once when the activity is constructed; DownloadTask builds its temp and frame paths
     * from it, while getTempFilePath and onBindViewHolder read the storage directory again
     * themselves.
     */
    public String storageRoot = Environment.getExternalStorageDirectory().toString();
    public NetworkHelper connectionChecker;
    public ProgressDialog progressDialog;
    /**
     * This counter is shared by all DownloadTask instances and reset after each download,
     * completed or failed.
     */
    public long downloadedBytes = 0;
    /**
     * These download fields belong to the activity, not to a DownloadTask, so every task started
     * from this activity writes into the same length, connection, streams and 1024-byte buffer.
     */
    public int contentLength;
    public URL url;
    public URLConnection connection;
    public InputStream inputStream;
    public OutputStream outputStream;
    public byte data[];
    /**
     * cropMode picks the uCrop options in onActivityResult, and pendingAction 1 makes a finished
     * crop open the frame editor; both are static and shared by all instances.
     */
    public static int pendingAction, cropMode;
    /**
     * Holds the most recently created instance; onLowMemory uses it as the Context for restarting
     * MainActivity.
     */
    public static AppCompatActivity activeInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_category_wise);

        // AdHelper is set up before the banner below is requested.
        AdHelper.init(this);
        activeInstance = this;
        fontTypeface = Typeface.createFromAsset(getAssets(),"CapricaScriptUprightPersonalUse.ttf");
        adsLayout = findViewById(R.id.adsview);
        preferences = new PrefsHelper(CategoryLikeGridViewActivity.this);
        connectionChecker = new NetworkHelper(CategoryLikeGridViewActivity.this);
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.mainPip);
        backButton = findViewById(R.id.imgback);
        headerText = findViewById(R.id.txtHeaderName);
        categoryName = getIntent().getStringExtra("CName");
        // Indexes CategoryNames.names for the header; a missing extra gives 0, the first name, and
        // Html.fromHtml renders any markup in it.
        int position = getIntent().getIntExtra("position", 0);
        headerText.setTypeface(fontTypeface);
        headerText.setText(Html.fromHtml(CategoryNames.names.get(position)));


        // Starts the category request; its progress dialog is shown from onPreExecute on the main
        // thread before the background step runs.
        loadTask = new LoadDataTask();
        loadTask.execute();

        // The banner container is shown and filled only when a connection exists; otherwise it
        // keeps the visibility set in the layout.
        if (connectionChecker.isConnected()) {
            adsLayout.setVisibility(View.VISIBLE);
            AdHelper.loadBanner(CategoryLikeGridViewActivity.this,adsLayout);
        }



        backButton.setOnClickListener(this);
    }

    /**
     * Handles two steps of one flow: request 1 delivers the picked image and forwards it to uCrop,
     * request 69 returns the cropped file. Both need RESULT_OK; a uCrop error arrives as result
     * code 96 and is handled after them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (result.getData() != null) {
                    Uri sourceUri = result.getData();
                    // Every crop writes to the same cache file, so a new crop replaces the
                    // previous one.
                    File destinationFile = new File(getCacheDir(), "SampleCropImage.jpg");
                    Uri destinationUri = Uri.fromFile(destinationFile);
                    Intent intent = new Intent();
                    Bundle options = new Bundle();
                    options.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                    options.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                    // Case 1 fills this bundle, while cases 2 to 4 replace it with a new one
                    // first, so no option carries between cases. A cropMode outside 1 to 4 sends
                    // only the input and output Uris, leaving uCrop's defaults.
                    Bundle bundle = new Bundle();
                    switch (cropMode) {
                        // Mode 1 locks the crop to a square with no free-form resizing.
                        case 1:
                            options.putFloat("com.yalantis.ucrop.AspectRatioX", 1);
                            options.putFloat("com.yalantis.ucrop.AspectRatioY", 1);
                            bundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                            bundle.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                            bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                            bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", false);
                            options.putAll(bundle);
                            break;
                        case 2:
                            bundle = new Bundle();
                            bundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                            bundle.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                            bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                            bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", false);
                            AspectRatio[] portraitAspectRatios = new AspectRatio[]{new AspectRatio("3:4", 3, 4),
                                    new AspectRatio("9:16", 9, 16),
                                    new AspectRatio("1:2", 1, 2),
                                    new AspectRatio("3:7", 3, 7),
                                    new AspectRatio("9:24", 9, 24)};
                            // Index 2 of the array is preselected, so the portrait list opens on
                            // 1:2.
                            bundle.putInt("com.yalantis.ucrop.AspectRatioSelectedByDefault", 2);
                            bundle.putParcelableArrayList("com.yalantis.ucrop.AspectRatioOptions", new ArrayList<>(Arrays.asList(portraitAspectRatios)));
                            options.putAll(bundle);
                            break;
                        case 3:
                            bundle = new Bundle();
                            bundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                            bundle.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                            bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                            bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", false);
                            AspectRatio[] landscapeAspectRatios = new AspectRatio[]{new AspectRatio("4:3", 4, 3),
                                    new AspectRatio("16:9", 16, 9),
                                    new AspectRatio("2:1", 2, 1),
                                    new AspectRatio("7:3", 7, 3),
                                    new AspectRatio("24:9", 24, 9)};
                            // Index 2 of the array is preselected, so the landscape list opens on
                            // 2:1.
                            bundle.putInt("com.yalantis.ucrop.AspectRatioSelectedByDefault", 2);
                            bundle.putParcelableArrayList("com.yalantis.ucrop.AspectRatioOptions", new ArrayList<>(Arrays.asList(landscapeAspectRatios)));
                            options.putAll(bundle);
                            break;
                        case 4:
                            bundle = new Bundle();
                            bundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                            bundle.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                            bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                            // Mode 4 sets no ratio and lets the user drag the crop box freely.
                            bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
                            options.putAll(bundle);
                            break;
                    }
                    intent.setClass(CategoryLikeGridViewActivity.this, UCropActivity.class);
                    intent.putExtras(options);
                    // 69 is the crop request code
                    startActivityForResult(intent, 69);
                } else {
                    Toast.makeText(this, "Cannot Retrieve Selected Image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 69) {
                // uCrop returns the output Uri it was given, here the cache file set above.
                Uri resultUri = result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (resultUri != null) {


                    try {
                        ImageCache.currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);

                        // Display.getWidth and getHeight give the screen size in pixels that the
                        // bitmap is fitted into.
                        Display display = getWindowManager().getDefaultDisplay();
                        int screenWidth = display.getWidth();
                        int screenHeight = display.getHeight();

                        // Scaling keeps the aspect ratio and checks the longer side first, then
                        // the other side. On a 1080x1920 screen a 1080x2400 crop gets height 1920
                        // and width 1080*1920/2400 = 864, which already fits; a 4000x3000 crop
                        // gets width 1080 and height 3000*1080/4000 = 810.
                        if (ImageCache.currentBitmap.getHeight() > ImageCache.currentBitmap.getWidth()) {
                            if (ImageCache.currentBitmap.getHeight() > screenHeight) {
                                // Integer division truncates, so the new width can be up to one
                                // pixel short of the exact ratio.
                                ImageCache.currentBitmap = Bitmap.createScaledBitmap(ImageCache.currentBitmap, ImageCache.currentBitmap.getWidth() * screenHeight / ImageCache.currentBitmap.getHeight(), screenHeight, false);
                            }

                            // Runs even when the height step did nothing: a 1500x1600 crop passes
                            // the height check but becomes 1080x1152 here.
                            if (ImageCache.currentBitmap.getWidth() > screenWidth) {
                                ImageCache.currentBitmap = Bitmap.createScaledBitmap(ImageCache.currentBitmap, screenWidth, ImageCache.currentBitmap.getHeight() * screenWidth / ImageCache.currentBitmap.getWidth(), false);
                            }
                        } else {


                            if (ImageCache.currentBitmap.getWidth() > screenWidth) {
                                ImageCache.currentBitmap = Bitmap.createScaledBitmap(ImageCache.currentBitmap, screenWidth, ImageCache.currentBitmap.getHeight() * screenWidth / ImageCache.currentBitmap.getWidth(), false);
                            }

                            if (ImageCache.currentBitmap.getHeight() > screenHeight) {
                                ImageCache.currentBitmap = Bitmap.createScaledBitmap(ImageCache.currentBitmap, ImageCache.currentBitmap.getWidth() * screenHeight / ImageCache.currentBitmap.getHeight(), screenHeight, false);
                            }
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        // No editor opens on a photo that could not be read.
                        Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With pendingAction 1 the scaled bitmap is also kept as the original, and the
                    // crop Uri is saved in preferences before the frame editor opens with it.
                    if (pendingAction == 1) {


                        ImageCache.originalBitmap = ImageCache.currentBitmap;


                        preferences.editor.putString(preferences.photoUriKey, resultUri.toString()).commit();
                        MagicEffectFrameActivity.openWithUri(CategoryLikeGridViewActivity.this, resultUri);

                        overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    }
                    // Posted with a one-second delay for every readable crop, whether or not an
                    // editor was opened.
                    new Handler().postDelayed(new FinishRunnable(CategoryLikeGridViewActivity.this), 1000);
                } else {
                    Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
                }
            }
        }

        String errorMessage;
        int duration;
        // 96 is the crop error result code
        if (resultCode == 96) {
            // uCrop puts the Throwable under this key; without one a generic message is shown
            // briefly.
            Throwable cropError = (Throwable) result.getSerializableExtra("com.yalantis.ucrop.Error");
            if (cropError != null) {
                Log.e(this.tag, "handleCropError: ", cropError);
                errorMessage = cropError.getMessage();
                duration = Toast.LENGTH_LONG;
            } else {
                errorMessage = "Unexpected error";
                duration = Toast.LENGTH_SHORT;
            }
            Toast.makeText(this, errorMessage, duration).show();
        }
        // Reached on every path except an unreadable cropped image, which returns early.
        super.onActivityResult(requestCode, resultCode, result);
    }
    @Override
    public void onLowMemory() {
        // System.gc is only a request to the VM; the restart of MainActivity uses activeInstance,
        // which is this activity unless a newer instance has been created.
        super.onLowMemory();
        finish();
        System.gc();
        startActivity(new Intent(activeInstance, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; ad resources are released before the back press is
        // dispatched.
        switch (view.getId()) {

            case R.id.imgback:
                AdHelper.release();

                // go back
                getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Runs the category request off the main thread, but loadCategories only enqueues it, so
     * doInBackground returns at once and the list arrives later through CategoryLoadCallback.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... unused) {
            loadCategories(CategoryLikeGridViewActivity.this);
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CategoryLikeGridViewActivity.this);
            progressDialog.setMessage("Loading Data ...");
            progressDialog.show();

        }

        @Override
        public void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

        }
    }

    /**
     * Static and given the activity explicitly; Retrofit's enqueue performs the call on its own
     * thread and the callback is built with this activity.
     */
    public static void loadCategories(CategoryLikeGridViewActivity activity) {

        Log.e("response", "called");

        ApiClient.getRetrofit().create(ApiInterface.class).getCategoryWiseData(activity.categoryName).enqueue(new CategoryLoadCallback(activity));
    }

    /**
     * getItemViewType gives every position its own view type, so a view made for one position is
     * reused only for that same position.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        public CategoryLikeGridViewActivity activity;
        public Display display;
        public int screenWidth;
        public ArrayList<CategoryWiseDataBean> categories;
        /**
         * Overwritten by each onCreateViewHolder call, so it refers to the most recently created
         * row; DownloadTask sets its label.
         */
        public ViewHolder holder;

        /**
         * The Context is cast to CategoryLikeGridViewActivity, so it must be one; screenWidth is
         * read once here and sizes the icons of every row.
         */
        public CategoryAdapter(Context context, ArrayList<CategoryWiseDataBean> list) {
            this.categories = list;

            activity = (CategoryLikeGridViewActivity) context;
            display = activity.getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return this.categories.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Inflated without attaching to the parent, so RecyclerView adds the row itself.
            this.holder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categorywiseadapter_layout, viewGroup, false));

            return this.holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final ViewHolder itemHolder = (ViewHolder) viewHolder;

            String root = Environment.getExternalStorageDirectory().toString();

            try {
                itemHolder.cardView.setVisibility(View.VISIBLE);
                // The label is the archive name without its .zip suffix, so "Rose.zip" shows as
                // "Rose".
                itemHolder.nameText.setText(this.categories.get(position).getDirName().replace(".zip", ""));

                try {
                    // For category "Love Frames" and archive "Rose.zip" this is
                    // /sys32/.Magic/frames/LoveFrames/Rose, checked for Rose.jpg; spaces in the
                    // category are dropped.
                    String imagePath = "/sys32/.Magic/frames/" + this.categories.get(position).getCategoryName()
                            .replace(" ", "") + "/" + this.categories.get(position).getDirName().replaceAll(".zip", "");

                    // When the preview is on disk the download badge is hidden and the button
                    // reads Select; otherwise the preview is fetched under the activity's
                    // categoryName and the button offers the download.
                    if (ImageCache.isCached(imagePath, this.categories.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                        itemHolder.downloadIcon.setVisibility(View.GONE);
                        itemHolder.previewImage.setImageURI(Uri.fromFile(new File(root + "/sys32/.Magic/frames/" + this.categories.get(position).getCategoryName().replace(" ", "") + "/" + this.categories.get(position).getDirName().replaceAll(".zip", "") + "/" + this.categories.get(position).getDirName().replaceAll(".zip", ".jpg"))));
                        itemHolder.downloadNowText.setText("  Select  ");

                    } else {

                        Picasso.get().load("https://media.example/PhotoEffect/"+categoryName + "/" + this.categories.get(position).getDirName().replaceAll(".zip", ".jpg")).into(itemHolder.previewImage, null);
                        itemHolder.downloadNowText.setText("Download Now");
                    }

                    // The position is stored as a String tag on the preview and also handed to the
                    // click listener with the adapter and holder.
                    itemHolder.previewImage.setTag("" + position);
                    itemHolder.previewImage.setOnClickListener(new CategoryItemClickListener(this, itemHolder,position));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * These initialisers run right after super(view) sets itemView and before the rest of
             * the constructor, so the lookups find the inflated views.
             */
            public CardView cardView = itemView.findViewById(R.id.card_view);
            public ImageView downloadIcon = itemView.findViewById(R.id.download_icon);
            public ImageView previewImage = itemView.findViewById(R.id.ThemePreviewImage);
            public ImageView lockIcon = itemView.findViewById(R.id.lock);
            public TextView nameText = itemView.findViewById(R.id.txtTName);
            public TextView downloadNowText = itemView.findViewById(R.id.DownloadNowText);

            public ViewHolder(View view) {
                super(view);

                // Both icons are squares of 4% of screen width with 1% margins on top and sides;
                // on a 1080-pixel screen that is 43 pixels with 10-pixel margins. One params
                // object is shared by both icons.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 4 / 100,
                        screenWidth * 4 / 100);

                layoutParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, 0);

                lockIcon.setLayoutParams(layoutParams);
                downloadIcon.setLayoutParams(layoutParams);

            }
        }


        /**
         * Fetches one frame archive into the category's temp folder in doInBackground, then
         * extracts it on the main thread in onPostExecute. Both steps build the temp path from
         * storageRoot, categoryName and fileName, so they must agree for extraction to find the
         * file.
         */
        public class DownloadTask extends AsyncTask<String, String, String> {

            public String fileUrl;
            public String fileName;
            /**
             * Used as given in every path, without the space removal applied in onBindViewHolder.
             */
            public String categoryName;

            public DownloadTask(String fileUrl, String fileName, String categoryName) {
                this.fileUrl = fileUrl;
                this.fileName = fileName;
                this.categoryName = categoryName;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public String doInBackground(String... params) {
                try {
                    // Downloading is skipped when offline or when the temp archive already exists;
                    // either way the URL is returned and onPostExecute tries to extract whatever
                    // is at the temp path.
                    if (connectionChecker.isConnected() && !new File(CategoryLikeGridViewActivity.this.storageRoot + "/sys32/.Magic/frames/" + this.categoryName + "/temp/" + this.fileName).exists()) {

                        Log.e("Preview ", "Downloaded ... ");

                        data = new byte[1024];
                        url = new URL(this.fileUrl);
                        // This connection supplies only the Content-Length; the body is read
                        // through a second stream from url.openStream.
                        connection = url.openConnection();
                        connection.connect();
                        contentLength = connection.getContentLength();
                        inputStream = new BufferedInputStream(url.openStream());


                        // getTempFilePath creates the temp folder first, so the FileOutputStream
                        // has a folder to open the file in.
                        outputStream = new FileOutputStream(CategoryLikeGridViewActivity.this.getTempFilePath(this.fileName, this.categoryName));

                        while (true) {
                            int read = inputStream.read(data);
                            if (read != -1) {
                                downloadedBytes = downloadedBytes + read;
                                // Percent done from the running total, e.g. 524288 of 2097152
                                // bytes gives 25; the multiply uses the long counter, so large
                                // files do not overflow before the division.
                                publishProgress("" + (int) ((downloadedBytes * 100) / contentLength));
                                outputStream.write(data, 0, read);
                            } else {
                                outputStream.flush();
                                outputStream.close();
                                inputStream.close();
                                downloadedBytes = 0;
                                return this.fileUrl;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A download cut off midway is not kept: its streams are closed, the partial
                    // file is deleted and the counter starts again, so onPostExecute finds no
                    // archive and offers the download again.
                    try { inputStream.close(); } catch (Exception ignored) { }
                    try { outputStream.close(); } catch (Exception ignored) { }
                    new File(getTempFilePath(this.fileName, this.categoryName)).delete();
                    downloadedBytes = 0;
                }
                // Also reached when the download was skipped or failed, so onPostExecute runs with
                // the same URL in every case.
                return this.fileUrl;
            }

            @Override
            @SuppressLint({"NewApi"})
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // If no archive is at the temp path, unzip throws on opening it and the catch
                    // below restores the Download Now label.
                    File file = new File(CategoryLikeGridViewActivity.this.storageRoot + "/sys32/.Magic/frames/" + this.categoryName + "/temp/" + this.fileName);
                    // For the row to show as downloaded, the archive must yield name/name.jpg
                    // inside this folder, the path onBindViewHolder checks.
                    CategoryLikeGridViewActivity.this.unzip(file, CategoryLikeGridViewActivity.this.storageRoot + "/sys32/.Magic/frames/" + this.categoryName + "/");
                    // The archive is removed once extracted; the extracted files stay.
                    file.delete();

                    // Sets the label on the adapter's last created holder; notifyDataSetChanged
                    // then rebinds all rows, and each bind sets its own label from what is on
                    // disk.
                    holder.downloadNowText.setText("  Select  ");
                    // refresh the list
                    CategoryAdapter.this.notifyDataSetChanged();
                    Log.e("Test D", "Services Stop");
                } catch (Exception e) {
                    holder.downloadNowText.setText("Download Now");
                    CategoryAdapter.this.notifyDataSetChanged();
                    try {
                        // The archive that failed is not kept, so the next tap downloads it again,
                        // and a partial extraction leaves no preview to mark the frame as ready.
                        new File(CategoryLikeGridViewActivity.this.storageRoot + "/sys32/.Magic/frames/" + this.categoryName + "/temp/" + this.fileName).delete();
                        new File(CategoryLikeGridViewActivity.this.storageRoot + "/sys32/.Magic/frames/" + this.categoryName + "/" + this.fileName.replaceAll(".zip", "") + "/" + this.fileName.replaceAll(".zip", ".jpg")).delete();
                    } catch (Exception unused) {
                    }
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Makes sure the temp folder exists, then returns the file path inside it; name Rose.zip in
     * category Love gives the storage root plus /sys32/.Magic/frames/Love/temp/Rose.zip.
     */
    public String getTempFilePath(String name, String categoryName) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/sys32/.Magic/frames/" + categoryName + "/temp/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + "/sys32/.Magic/frames/" + categoryName + "/temp/" + name;
    }

    /**
     * Reads entries one at a time from the ZipInputStream and copies each file's bytes through an
     * 8 KB buffer until read returns -1 at the end of that entry, creating folders as needed.
     */
    public void unzip(File file, String targetDir) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] buffer = new byte[8192];
            // Canonical form plus a trailing separator, so a sibling such as frames/Love2 does not
            // pass the prefix check for frames/Love.
            String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                // An entry named ../x.jpg resolves above targetDir and is skipped by the check
                // below.
                File entryFile = new File(targetDir, nextEntry.getName());
                // skip entries that would land outside the target folder
                if (!entryFile.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                // For a directory entry the entry itself is the folder to create; for a file it is
                // the parent.
                File parentDir = nextEntry.isDirectory() ? entryFile : entryFile.getParentFile();
                if (parentDir.isDirectory() || parentDir.mkdirs()) {
                    if (!nextEntry.isDirectory()) {
                        // try-with-resources closes each output file even when a write fails.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(entryFile)) {
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        }
                    }
                } else {
                    // The Throwable handler below closes the archive and passes this on to the
                    // caller. Files already written stay on disk.
                    throw new FileNotFoundException("Failed to ensure directory: " + parentDir.getAbsolutePath());
                }
            }
            zipInputStream.close();
        } catch (Throwable e) {
            // any failure ends extraction and reaches the caller
            zipInputStream.close();
            throw e;
        }
    }


}
