/*
 * Shows a grid of frames for one category and lets the user download a frame, pick a photo, crop
 * it and pass it on to the frame editor. onCreate reads the category name, starts LoadCategories,
 * which enqueues a Retrofit request answered in LightLikesCallback, and sets the header.
 * FrameAdapter binds one card per frame, showing a local preview when the unpacked jpg exists and
 * a remote one otherwise. Its Download task streams a zip to a temp path from getTempFilePath,
 * then onPostExecute calls unzip into the category folder. The stream, buffer and byte counters
 * live in activity fields that every Download task shares. onActivityResult chains the picker
 * result (request 1) into uCrop (request 69), steered by the static CROP_TYPE and mode, which this
 * file reads but never assigns.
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

import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.CategoryNames;
import com.callenia.photoframeeditor.helper.ImageCache;
import com.callenia.photoframeeditor.helper.NetworkHelper;
import com.callenia.photoframeeditor.helper.PrefsHelper;
import network.ApiClient;
import photoframe.magic.LightLikesCallback;
import photoframe.magic.LightLikesItemClickListener;
import photoframe.magic.LightLikesRunnable;
import com.squareup.picasso.Picasso;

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

public class LightLikesGridViewActivity extends AppCompatActivity implements View.OnClickListener {

    public static AppCompatActivity activity;
    /**
     * Filled from the "CName" intent extra in onCreate and used both in the data request and in
     * each remote preview path; it stays null if the extra is absent.
     */
    public String categoryName = null;
    public FrameAdapter adapter;
    public GridLayoutManager layoutManager ;
    public RecyclerView recyclerView;
    public ArrayList<CategoryWiseDataBean> categories;

    public NetworkHelper networkHelper;
    public PrefsHelper prefsHelper;

    public LoadCategories loadTask;
    /**
     * Taken from URLConnection.getContentLength, which gives -1 when the server reports no length.
     */
    public int contentLength;
    public InputStream input;
    public OutputStream output;
    public ProgressDialog progressDialog;
    /**
     * Bytes read so far in the current download. It is shared by all Download tasks and reset to 0
     * after both success and failure, so the next percentage starts from zero.
     */
    public long downloaded = 0;
    public byte[] buffer;
    public URL url;
    public URLConnection connection;
    public String tag = "MainActivity";
    public LinearLayout adsView;
    /**
     * Computed once when the activity object is built; every frame path below starts with this
     * root followed by "/sys32/.Magic/frames/".
     */
    public String storageDir = Environment.getExternalStorageDirectory().toString();
    public static int mode;
    /**
     * Chooses which uCrop option set onActivityResult sends: 1 to 4 select a case, and any other
     * value sends only the input and output Uris.
     */
    public static int CROP_TYPE;
    public ImageView back;
    public TextView headerText;
    public Typeface typefaceHeader;

    /**
     * Adapter over the frame beans; its holder field always points at the ViewHolder that
     * onCreateViewHolder made last, which Download.onPostExecute writes to.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        public ViewHolder holder;
        public LightLikesGridViewActivity activity = null;
        public ArrayList<CategoryWiseDataBean> data;
        private Display display;
        private int width;

        /**
         * The context must be this activity, because it is cast; the screen width is read once
         * here and used for icon sizing in every ViewHolder.
         */
        public FrameAdapter(Context context, ArrayList<CategoryWiseDataBean> categories) {
            activity = (LightLikesGridViewActivity) context;
            data = categories;
            display = activity.getWindowManager().getDefaultDisplay();
            width = display.getWidth();
        }

        /**
         * The field initializers run after super(view) has set itemView, so each findViewById
         * searches the freshly inflated card layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView = itemView.findViewById(R.id.card_view);
            public ImageView downloadIcon = itemView.findViewById(R.id.download_icon);
            public TextView downloadNowText = itemView.findViewById(R.id.DownloadNowText);
            public ImageView lockIcon = itemView.findViewById(R.id.lock);
            public TextView nameText = itemView.findViewById(R.id.txtTName);
            public FrameLayout progressLayout = itemView.findViewById(R.id.LL_Progress);
            public ImageView previewImage = itemView.findViewById(R.id.ThemePreviewImage);

            public ViewHolder(View view) {
                super(view);
                // For a 1080 px wide screen, both icons become 43 px squares (1080*4/100 = 43.2,
                // truncated) with 10 px margins at left, top and right and none at the bottom; one
                // params object is shared by both icons.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((width * 4) / 100, (width * 4) / 100);
                params.setMargins(width / 100, width / 100, width / 100, 0);
                lockIcon.setLayoutParams(params);
                downloadIcon.setLayoutParams(params);
            }
        }

        /**
         * Downloads one frame zip and unpacks it; url is the full download address, file the zip
         * name and folder the category folder under frames.
         */
        public class Download extends AsyncTask {

            public String file;
            public String folder;
            public String url;

            public Download(String url, String file, String folder) {
                this.url = url;
                this.file = file;
                this.folder = folder;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public Object doInBackground(Object... params) {
                try {
                    if (networkHelper.isConnected()) {
                        // When the temp zip already exists, nothing is fetched and onPostExecute
                        // unzips the existing file; when offline, nothing is written at all.
                        if (!new File(storageDir + "/sys32/.Magic/frames/" + this.folder + "/temp/" + this.file).exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            buffer = new byte[1024];
                            LightLikesGridViewActivity.this.url = new URL(this.url);
                            Log.e("downloading url ", " " + LightLikesGridViewActivity.this.url);
                            // This connection is used only for the length header; url.openStream()
                            // below opens its own connection for the body.
                            connection = LightLikesGridViewActivity.this.url.openConnection();
                            connection.connect();
                            contentLength = connection.getContentLength();

                            LightLikesGridViewActivity.this.input = new BufferedInputStream(LightLikesGridViewActivity.this.url.openStream());

                            LightLikesGridViewActivity.this.output = new FileOutputStream(getTempFilePath(this.file, this.folder));
                            while (true) {
                                int read = LightLikesGridViewActivity.this.input.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                downloaded += read;
                                // With 250000 of 1000000 bytes read, this publishes "25";
                                // downloaded is a long, so downloaded*100 does not overflow for
                                // large files.
                                publishProgress("" + (int) ((downloaded * 100) / contentLength));
                                LightLikesGridViewActivity.this.output.write(buffer, 0, read);
                            }
                            LightLikesGridViewActivity.this.output.flush();
                            LightLikesGridViewActivity.this.output.close();
                            LightLikesGridViewActivity.this.input.close();
                            downloaded = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A download cut off midway is not kept: its streams are closed, the partial
                    // zip is deleted and the counter starts again, so onPostExecute finds no zip.
                    try { input.close(); } catch (Exception ignored) { }
                    try { output.close(); } catch (Exception ignored) { }
                    new File(getTempFilePath(this.file, this.folder)).delete();
                    downloaded = 0;
                }
                // The url string is returned as the result, and onPostExecute does not read it.
                return this.url;
            }

            @Override
            @SuppressLint("NewApi")
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                // This runs even when doInBackground wrote nothing. Offline or after a failed
                // download, the zip is missing, unzip throws, and the catch below shows "Download
                // Now" again.
                try {
                    Log.e("Downloading", "download");
                    // For folder "Love" and file "Rose.zip", the zip is read from
                    // <root>/sys32/.Magic/frames/Love/temp/Rose.zip and unpacked into
                    // frames/Love/, and then the zip is removed.
                    File zipFile = new File(storageDir + "/sys32/.Magic/frames/" + this.folder + "/temp/" + file);
                    unzip(zipFile, storageDir + "/sys32/.Magic/frames/" + this.folder + "/");
                    zipFile.delete();
                    // Only the most recently created holder gets this text; the full rebind that
                    // follows resets every row's text from its own cache check.
                    FrameAdapter.this.holder.downloadNowText.setText("  Select  ");
                    FrameAdapter.this.notifyDataSetChanged();
                    Log.e("Test D", "Services Stop");
                } catch (Exception e) {
                    Log.e("Downloading", "Error");
                    FrameAdapter.this.holder.downloadNowText.setText("Download Now");
                    FrameAdapter.this.notifyDataSetChanged();
                    try {
                        // The zip that failed is not kept, so the next tap downloads it again, and a
                        // partial extraction leaves no preview to mark the frame as ready.
                        new File(storageDir + "/sys32/.Magic/frames/" + this.folder + "/temp/" + this.file).delete();
                        new File(storageDir + "/sys32/.Magic/frames/" + this.folder + "/" + this.file.replaceAll(".zip", "") + "/" + this.file.replaceAll(".zip", ".jpg")).delete();
                    } catch (Exception ignored) {
                    }
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            // Item ids and view types both equal the position, so each row has its own view type;
            // RecyclerView reuses holders only within one type, so it never reuses a holder across
            // positions.
            return data.size();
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
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            try {
                holder.cardView.setVisibility(View.VISIBLE);
                // The card label is the zip name with ".zip" removed, so "Rose.zip" shows as
                // "Rose".
                holder.nameText.setText(data.get(position).getDirName().replace(".zip", ""));
                try {
                    // Spaces are stripped from the bean's category name, so "Love Frames" checks
                    // "/sys32/.Magic/frames/LoveFrames/Rose" for "Rose.jpg"; the same layout is
                    // used for the local preview below.
                    boolean isCached = ImageCache.isCached("/sys32/.Magic/frames/" + data.get(position).getCategoryName().replaceAll(" ", "") + "/" + data.get(position).getDirName().replaceAll(".zip", ""), data.get(position).getDirName().replaceAll(".zip", ".jpg"));

                    // Frame is not downloaded, so load its preview from the server
                    if (!isCached) {
                        Log.e("server path ","https://frames.example/PhotoEffect/"+categoryName+"/"+data.get(position).getDirName());
                        // The remote path uses categoryName from the intent, with spaces kept,
                        // plus the zip name with .zip replaced by .jpg; Picasso gets no callback,
                        // so a failed load is not reported here.
                        Picasso.get()
                                .load("https://frames.example/PhotoEffect/"+categoryName+"/"+data.get(position).getDirName().replaceAll(".zip", ".jpg"))
                                .into(holder.previewImage, null);
                        holder.downloadNowText.setText("Download Now");
                    } else {
                        // Frame is downloaded, so hide the download icon and show the local preview
                        holder.downloadIcon.setVisibility(View.GONE);
                        // For category "Love" and "Rose.zip", the preview comes from
                        // <root>/sys32/.Magic/frames/Love/Rose/Rose.jpg.
                        holder.previewImage.setImageURI(Uri.fromFile(new File(storageDir +"/sys32/.Magic/frames/" + data.get(position).getCategoryName().replaceAll(" ", "") + "/" + data.get(position).getDirName().replaceAll(".zip", "") + "/" +  data.get(position).getDirName().replaceAll(".zip", ".jpg"))));
                        holder.downloadNowText.setText("  Select  ");
                    }

                    // The tag stores the position as a string, and the click listener gets the
                    // adapter, this holder and the position.
                    holder.previewImage.setTag("" + position);
                    holder.previewImage.setOnClickListener(new LightLikesItemClickListener(this, holder, position));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categorywiseadapter_layout, parent, false);
            // Besides returning the holder, this stores it in the adapter's holder field, which
            // Download.onPostExecute later writes to.
            return holder = new ViewHolder(view);
        }
    }

    /**
     * Shows a progress dialog and starts the frame request off the main thread; onPostExecute does
     * not touch the dialog.
     */
    public class LoadCategories extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LightLikesGridViewActivity.this);
            progressDialog.setMessage("Loading Data ...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // enqueue returns at once, so this task finishes before the response comes back; the
            // result is handled later by LightLikesCallback.
            LightLikesGridViewActivity.loadCategories(LightLikesGridViewActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Requests the frames of the activity's category from the server.
     */
    public static void loadCategories(LightLikesGridViewActivity activity) {
        Log.e("response", "called");
        // The request carries activity.categoryName as it stands, which is null if the "CName"
        // extra was missing.
        ApiClient.getRetrofit().create(ApiInterface.class).getCategoryWiseData(activity.categoryName).enqueue(new LightLikesCallback(activity));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 carries the chosen image's Uri in getData(), and 69
        // is the code used below when starting UCropActivity.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (intent.getData() != null) {
                    Uri sourceUri = intent.getData();
                    // Every crop writes to the same file in the cache directory, so each new crop
                    // overwrites the previous one.
                    Uri resultUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpg"));
                    Intent cropIntent = new Intent();
                    Bundle bundle = new Bundle();
                    // These keys must match uCrop's extra names exactly, because the bundle is
                    // attached unchanged as the crop intent's extras.
                    bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                    bundle.putParcelable("com.yalantis.ucrop.OutputUri", resultUri);
                    Bundle cropOptions = new Bundle();
                    // Case 1 locks the crop to a square; 2 offers portrait ratios with index 2
                    // ("1:2") preselected; 3 offers landscape ratios with "2:1" preselected; 4
                    // allows free-style cropping.
                    switch (CROP_TYPE) {
                        case 1:
                            bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f);
                            bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f);
                            cropOptions.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                            cropOptions.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                            cropOptions.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                            cropOptions.putBoolean("com.yalantis.ucrop.FreeStyleCrop", false);
                            // putAll merges the options into the bundle that already holds both
                            // Uris, so a single extras bundle carries everything.
                            bundle.putAll(cropOptions);
                            break;
                        case 2:
                            cropOptions.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                            cropOptions.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                            cropOptions.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                            cropOptions.putBoolean("com.yalantis.ucrop.FreeStyleCrop", false);
                            AspectRatio[] portraitRatios = new AspectRatio[]{new AspectRatio("3:4", 3.0f, 4.0f), new AspectRatio("9:16", 9.0f, 16.0f), new AspectRatio("1:2", 1.0f, 2.0f), new AspectRatio("3:7", 3.0f, 7.0f), new AspectRatio("9:24", 9.0f, 24.0f)};
                            cropOptions.putInt("com.yalantis.ucrop.AspectRatioSelectedByDefault", 2);
                            ArrayList portraitList = new ArrayList(Arrays.asList(portraitRatios));
                            cropOptions.putParcelableArrayList("com.yalantis.ucrop.AspectRatioOptions", portraitList);
                            bundle.putAll(cropOptions);
                            break;
                        case 3:
                            cropOptions.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                            cropOptions.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                            cropOptions.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                            cropOptions.putBoolean("com.yalantis.ucrop.FreeStyleCrop", false);
                            AspectRatio[] landscapeRatios = new AspectRatio[]{new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("2:1", 2.0f, 1.0f), new AspectRatio("7:3", 7.0f, 3.0f), new AspectRatio("24:9", 24.0f, 9.0f)};
                            cropOptions.putInt("com.yalantis.ucrop.AspectRatioSelectedByDefault", 2);
                            ArrayList landscapeList = new ArrayList(Arrays.asList(landscapeRatios));
                            cropOptions.putParcelableArrayList("com.yalantis.ucrop.AspectRatioOptions", landscapeList);
                            bundle.putAll(cropOptions);
                            break;
                        case 4:
                            cropOptions = new Bundle();
                            cropOptions.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                            cropOptions.putInt("com.yalantis.ucrop.CompressionQuality", 100);
                            cropOptions.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                            cropOptions.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
                            bundle.putAll(cropOptions);
                            break;
                    }
                    cropIntent.setClass(this, UCropActivity.class);
                    cropIntent.putExtras(bundle);
                    startActivityForResult(cropIntent, 69);
                } else {
                    Toast.makeText(this, "Cannot Retrieve Selected Image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 69) {
                // The cropped image's Uri is read back from the same key that was used to send the
                // output Uri.
                Uri croppedUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (croppedUri != null) {
                    try {
                        ImageCache.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedUri);
                        Display display = getWindowManager().getDefaultDisplay();
                        int width = display.getWidth();
                        int height = display.getHeight();
                        // Both branches only shrink, keeping the aspect ratio up to integer
                        // truncation. On a 1080x1920 display, 3000x4000 becomes 1440x1920 and then
                        // 1080x1440, while 4000x3000 becomes 1080x810; a square image takes the
                        // else branch.
                        if (ImageCache.bitmap.getHeight() > ImageCache.bitmap.getWidth()) {
                            if (ImageCache.bitmap.getHeight() > height) {
                                ImageCache.bitmap = Bitmap.createScaledBitmap(ImageCache.bitmap, (ImageCache.bitmap.getWidth() * height) / ImageCache.bitmap.getHeight(), height, false);
                            }
                            if (ImageCache.bitmap.getWidth() > width) {
                                ImageCache.bitmap = Bitmap.createScaledBitmap(ImageCache.bitmap, width, (ImageCache.bitmap.getHeight() * width) / ImageCache.bitmap.getWidth(), false);
                            }
                        } else {
                            if (ImageCache.bitmap.getWidth() > width) {
                                ImageCache.bitmap = Bitmap.createScaledBitmap(ImageCache.bitmap, width, (ImageCache.bitmap.getHeight() * width) / ImageCache.bitmap.getWidth(), false);
                            }
                            if (ImageCache.bitmap.getHeight() > height) {
                                ImageCache.bitmap = Bitmap.createScaledBitmap(ImageCache.bitmap, (ImageCache.bitmap.getWidth() * height) / ImageCache.bitmap.getHeight(), height, false);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No editor opens on a photo that could not be read.
                        Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mode == 1) {
                        // originalBitmap refers to the same scaled bitmap object, so both fields
                        // point at one image.
                        ImageCache.originalBitmap = ImageCache.bitmap;
                        // Only mode 1 saves the cropped Uri under the photo Uri key and opens the
                        // frame editor.
                        prefsHelper.editor.putString(prefsHelper.photoUriKey, croppedUri.toString()).commit();
                        MagicEffectFrameActivity.openWithUri(this, croppedUri);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    // This runs one second later whatever the mode is, including when the editor
                    // was not opened.
                    new Handler().postDelayed(new LightLikesRunnable(this), 1000);
                } else {
                    Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // 96 is uCrop's error result code; it is checked separately from RESULT_OK, so a crop
        // failure still produces a toast.
        if (resultCode == 96) {
            String message;
            int duration;
            // uCrop puts the failure's Throwable under this extra key; when it is missing, a
            // generic message is shown instead.
            Throwable cropError = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
            if (cropError != null) {
                Log.e("CropError", "handleCropError: ", cropError);
                message = cropError.getMessage();
                duration = Toast.LENGTH_LONG;
            } else {
                message = "Unexpected error";
                duration = Toast.LENGTH_SHORT;
            }
            Toast.makeText(this, message, duration).show();
        }
        // The superclass is called last for every request and result code, after the handling
        // above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgback) {
            // The ad helper is released before the back press is dispatched, so no banner work
            // outlives this screen.
            AdHelper.release();
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_category_wise);

        // AdHelper is initialised here, before loadBanner may use it further down in onCreate.
        AdHelper.init(this);

        typefaceHeader = Typeface.createFromAsset(getAssets(), "CapricaScriptUprightPersonalUse.ttf");

        recyclerView = findViewById(R.id.mainPip);
        back = findViewById(R.id.imgback);
        headerText = findViewById(R.id.txtHeaderName);
        adsView = findViewById(R.id.adsview);
        networkHelper = new NetworkHelper(this);
        prefsHelper = new PrefsHelper(this);
        categories = new ArrayList<>();
        categoryName = getIntent().getStringExtra("CName");
        (loadTask = new LoadCategories()).execute();
        if (networkHelper.isConnected()) {
            adsView.setVisibility(View.VISIBLE);
            AdHelper.loadBanner(this, adsView);
        }
        back.setOnClickListener(this);
        // "position" defaults to 0 and indexes CategoryNames.names for the header text.
        int itemClicked = getIntent().getIntExtra("position", 0);
        headerText.setTypeface(typefaceHeader);
        // Html.fromHtml lets the category names carry markup; a "position" beyond the list's size
        // throws IndexOutOfBoundsException here.
        headerText.setText(Html.fromHtml(CategoryNames.names.get(itemClicked)));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under low memory the screen is closed and MainActivity is started again in its place.
        finish();
        System.gc();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Creates the temp directory if it is missing, because FileOutputStream does not create parent
     * directories; the result of mkdirs is not checked.
     */
    public String getTempFilePath(String fileName, String folder) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/sys32/.Magic/frames/" + folder + "/temp/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + "/sys32/.Magic/frames/" + folder + "/temp/" + fileName;
    }

    public void unzip(File file, String folder) throws IOException {
        // A missing zip throws FileNotFoundException to the caller, and so does any error inside
        // the loop, once the stream is closed.
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] buffer = new byte[8192];
            // Canonical paths resolve "." and ".." segments, so the containment check below
            // compares real locations rather than raw entry names.
            String basePath = new File(folder).getCanonicalPath();
            while (true) {
                ZipEntry ze = zin.getNextEntry();
                if (ze != null) {
                    File unzipFile = new File(folder, ze.getName());
                    String entryPath = unzipFile.getCanonicalPath();
                    // An entry is kept only if its canonical path is the target folder or lies
                    // below it. Appending the separator stops a sibling such as "frames/Love2"
                    // from passing a prefix check against "frames/Love". An entry like "../x"
                    // throws here, which ends extraction, so later entries are not written.
                    if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                        throw new IOException("Entry is outside of the target folder: " + ze.getName());
                    }
                    // A directory entry only needs itself created; a file entry needs its parent,
                    // and once that exists its bytes are copied.
                    File dir = ze.isDirectory() ? unzipFile : unzipFile.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    } else if (!ze.isDirectory()) {
                        // zin.read returns -1 at the end of the current entry, not of the archive,
                        // and try-with-resources closes each output file even if a write fails.
                        try (FileOutputStream fout = new FileOutputStream(unzipFile)) {
                            while (true) {
                                int count = zin.read(buffer);
                                if (count == -1) {
                                    break;
                                }
                                fout.write(buffer, 0, count);
                            }
                        }
                    }
                } else {
                    break;
                }
            }
            // The stream is closed here on the success path; the catch below closes it on failure.
            zin.close();
        } catch (Throwable e) {
            // extraction errors reach the caller once the stream is closed
            zin.close();
            throw e;
        }
    }

}
