/*
 * Shows a picture inside a stored frame theme and binds a list of downloadable themes.
 * onCreateView binds views, sends the category request and picks pdef.json or sdef.json from the
 * folder named by PrefsHelper. The chosen load method parses it into the static themeList, draws
 * the first theme's background and frame, and starts ThemeRenderTask, which chains one pass per
 * mask through the static maskIndex. Leaving edit mode stores the edited picture in
 * ImageCache.originalBitmap and replaces the fragment with a new instance, which renders it again.
 * FrameDownloadTask downloads and extracts one queued zip at a time.
 */
package photoframe.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.photoframeeditor.R;
import com.callenia.photoframeeditor.Api.ApiInterface;
import com.callenia.photoframeeditor.beans.CategoryWiseDataBean;
import com.callenia.photoframeeditor.beans.PosterizeBeans;
import com.callenia.photoframeeditor.beans.ThemeBeen;
import com.squareup.picasso.Picasso;

import network.ApiClient;
import com.callenia.photoframeeditor.helper.DrawTouchListener;
import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.ImageCache;
import com.callenia.photoframeeditor.helper.NetworkHelper;
import com.callenia.photoframeeditor.helper.PrefsHelper;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagicFrameFragment2 extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Resolved once, when the class loads; every path this class builds under /sys32/.Magic/frames
     * starts from it.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().toString();
    /**
     * These layouts are static, so each new instance of the fragment overwrites the references
     * left by the previous one when bindViews runs.
     */
    public static RelativeLayout magicEffectLayout, gpuLayout, editViewLayout, imageFinalLayout;
    public static GPUImageView gpuImageView;
    /**
     * Static, so its value outlives the fragment: onCreateView never sets it, and after the edit
     * flow recreates the fragment the next imgSquare tap flips whatever value the previous
     * instance left.
     */
    public static boolean isSquare = true;
    /**
     * Pixel size used for every frame layer. frameWidth is the display width and frameHeight is
     * either the same value or 140 percent of it, set just before each load method is called.
     */
    public static int frameWidth;
    public static int frameHeight;
    public static RecyclerView themeRecyclerView;
    public static PrefsHelper themePrefs;
    public static ArrayList<CategoryWiseDataBean> categoryList;
    /**
     * Rebuilt by parsePdefThemes or parseSdefThemes on each load; the load methods and
     * ThemeRenderTask in this class only use the element at index 0.
     */
    public static ArrayList<ThemeBeen> themeList;
    public static GPUImageGaussianBlurFilter blurFilter;
    /**
     * Position in the first theme's mask list for the next ThemeRenderTask; that task's
     * onPostExecute is the only place here that advances it or sets it back to 0.
     */
    public static int maskIndex = 0;
    public static GPUImageFilterGroup filterGroup;
    public static ImageView backgroundImage, frameImage, frameMainImage;
    /**
     * Assigned in onCreateView and read by showProgressDialog, the load methods and
     * ThemeRenderTask, so all of those need onCreateView to have run first.
     */
    public static Activity activity;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImagePosterizeFilter posterizeFilter;
    /**
     * Replaced by every showProgressDialog call; a dialog shown earlier is no longer referenced
     * here once a new one is made.
     */
    public static ProgressDialog progressDialog;
    public static GPUImageSepiaToneFilter sepiaFilter;
    public static GPUImageSketchFilter sketchFilter;
    /**
     * Last percentage stored by FrameDownloadTask.onProgressUpdate.
     */
    public int downloadProgress;
    /**
     * Adapter positions waiting for download, with index 0 being the one in progress; created in
     * bindViews and shortened by FrameDownloadTask.onPostExecute.
     */
    public ArrayList<Integer> pendingDownloads;
    public Typeface fontTypeface;
    public ImageView squareImage, buttonImage, resetImage, editImage;
    public ImageView mainImage;
    /**
     * 0 while viewing and 1 while editing; each imgReset tap flips it and picks the branch in
     * onClick.
     */
    public int editState = 0;
    public ThemeAdapter themeAdapter;
    public Display display;
    /**
     * url, connection and downloadLength hold the state of the current FrameDownloadTask on the
     * fragment rather than the task, so downloads share them and depend on running one after
     * another.
     */
    public URL url;
    public URLConnection connection;
    public int downloadLength;
    public JSONObject themeJson;
    public NetworkHelper networkHelper;
    public LinearLayoutManager layoutManager;
    /**
     * Running byte count of the current download, used for the percentage; set back to 0 at the
     * end of each attempt, whether it finished or failed.
     */
    public long downloadedBytes = 0;
    public GPUImageScreenBlendFilter blendScreenFilter;
    public GPUImageDifferenceBlendFilter blendDifferenceFilter;
    public GPUImageColorBurnBlendFilter blendColorBurnFilter;
    public GPUImageColorDodgeBlendFilter blendDodgeFilter;
    public GPUImageDarkenBlendFilter blendDarkenFilter;
    public GPUImageDissolveBlendFilter blendDisolveFilter;
    public GPUImageExclusionBlendFilter blendExclusionFilter;
    public GPUImageHardLightBlendFilter blendHardLightFilter;
    public GPUImageLightenBlendFilter blendLightenFilter;
    public GPUImageAddBlendFilter blendAddFilter;
    public GPUImageDivideBlendFilter blendDivideFilter;
    public GPUImageMultiplyBlendFilter blendMultiplyFilter;
    public GPUImageOverlayBlendFilter blendOverlayFilter;
    public GPUImageColorBlendFilter blendColorFilter;

    public GPUImageHueBlendFilter blendHueFilter;
    public GPUImageSaturationBlendFilter blendSaturationFilter;
    public GPUImageLuminosityBlendFilter blendLuminosityFilter;
    public GPUImageLinearBurnBlendFilter blendLinearBurnFilter;
    public GPUImageSoftLightBlendFilter blendSoftLightFilter;
    public GPUImageSubtractBlendFilter blendSubtractFilter;

    /**
     * Streams and buffer of the current download, kept as fields so the task's catch block can
     * close whichever stream was opened.
     */
    public InputStream inputStream;
    public OutputStream outputStream;
    public byte[] buffer;

    public static String getStorageRoot() {
        return storageRoot;
    }

    /**
     * Returns the view from the latest loadSquareFrame or loadPortraitFrame call, or null before
     * the first load.
     */
    public static GPUImageView getGpuImageView() {
        return gpuImageView;
    }

    /**
     * Returns the list from the latest parse; ThemeRenderTask reads the mask count of its element
     * 0 to decide how many passes to run.
     */
    public static ArrayList<ThemeBeen> getThemeList() {
        return themeList;
    }

    public static Activity getHostActivity() {
        return activity;
    }

    /**
     * Scales every pixel's alpha by alpha/255. Only the low 8 bits of alpha count; they are moved
     * into the top byte of a colour whose RGB is 0, and DST_IN keeps the destination weighted by
     * that source alpha. For alpha 128 the colour is 0x80000000 and an opaque pixel ends with
     * alpha about 128; alpha 300 keeps 300 & 0xFF = 44. A mutable input is changed in place and
     * returned, and an immutable one is first copied to a mutable ARGB_8888 bitmap.
     */
    public static Bitmap applyAlphaMask(Bitmap bitmap, int alpha) {
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int maskColour = (alpha & 0x000000FF) << 24;
        canvas.drawColor(maskColour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Stretches to exactly wantedWidth by wantedHeight, scaling each axis on its own, so aspect
     * ratio is not kept. A 540×756 source drawn to 1080×1512 gets scale 2.0 on both axes, while a
     * 540×540 source gets 2.0 across and 2.8 down. FILTER_BITMAP_FLAG turns on bilinear filtering
     * for the scaled draw.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth,
                                     int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.setScale((float) wantedWidth / bitmap.getWidth(),
                (float) wantedHeight / bitmap.getHeight());
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    /**
     * Returns the file as UTF-8 text with the stored pattern removed; the four calls in the load
     * methods pass the result straight to Base64.decode.
     */
    public static String readAndStripFile(String filePath) {

        String contents = null;

        try {
            FileInputStream fis = new FileInputStream(filePath);
            // The buffer is sized from what available() reports when the file is opened and is
            // filled by a single read call.
            int size = fis.available();

            // Read the entire file into a local byte buffer.
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();

            // Convert the buffer into a string.
            contents = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The pattern is the trimmed preference stored under themePrefs.prefKey, so this needs
        // onCreateView to have created themePrefs; String.replaceAll treats it as a regular
        // expression, not as literal text.
        String regex = themePrefs.preferences.getString(themePrefs.prefKey, "").trim();

        // Return with the stored key text removed.
        return contents.replaceAll(regex, "");
    }

    /**
     * Builds a new dialog on the static activity each time. It cannot be cancelled by the back key
     * or by a touch outside, so it stays on screen until code dismisses it.
     */
    public static void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Sets up the whole screen in a fixed order: static helpers and activity first, then header
     * and body views, then the category request, the dialog and finally the frame load that suits
     * the files on disk.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.magic_fragment_main, container, false);

        // The static category list is emptied for each new instance, before the category request
        // is sent.
        categoryList = new ArrayList<>();
        AdHelper.init(getActivity());
        networkHelper = new NetworkHelper(getActivity());
        themePrefs = new PrefsHelper(getActivity());
        // Must be assigned before showProgressDialog and the load methods, which read the static
        // field rather than calling getActivity().
        activity = getActivity();
        try {
            // bindHeaderViews runs first and shares this try with everything after it, so a
            // failure there, such as a missing font asset, skips bindViews, the request and the
            // frame load, and the view is returned partly bound.
            bindHeaderViews(view);
            bindViews(view);
            Log.e("response", "called");
            // Sends the request for the stored category asynchronously; the reply goes to
            // MainCategoryCallback, which is given this fragment.
            ApiClient.getRetrofit().create(ApiInterface.class).getCategoryWiseData(themePrefs.getCategory()).enqueue(new MainCategoryCallback(this));

            showProgressDialog();

            // The folder is storageRoot/sys32/.Magic/frames/, then the category with spaces
            // removed, then the directory name without ".zip". For category "Wedding Frames" and
            // directory "Frame7.zip" this looks for .../frames/WeddingFrames/Frame7/pdef.json.
            File pdefFile = new File(storageRoot + "/sys32/.Magic/frames/" + themePrefs.getCategory().replace(" ", "") + "/" + themePrefs.getDirName().replaceAll(".zip", "") + "/pdef.json");
            File sdefFile = new File(storageRoot + "/sys32/.Magic/frames/" + themePrefs.getCategory().replace(" ", "") + "/" + themePrefs.getDirName().replaceAll(".zip", "") + "/sdef.json");
            // Which files exist decides the start. With both files, pdef themes load and the shape
            // toggle stays visible; with pdef alone they load with the toggle hidden; otherwise
            // sdef themes load at square size with the toggle hidden, which includes the case
            // where neither file exists.
            if (pdefFile.exists() && sdefFile.exists()) {
                frameWidth = display.getWidth();
                // Integer math truncates: a 1080 px display gives 1512, and 1081 gives 151340 /
                // 100 = 1513.
                frameHeight = frameWidth * 140 / 100;
                loadSquareFrame();
            } else if (pdefFile.exists()) {
                squareImage.setVisibility(View.GONE);
                frameWidth = display.getWidth();
                frameHeight = frameWidth * 140 / 100;
                loadSquareFrame();
            } else {
                squareImage.setVisibility(View.GONE);
                frameWidth = display.getWidth();
                // Width equals height here, so a 1080 px display gives a 1080×1080 frame.
                frameHeight = frameWidth;
                loadPortraitFrame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Binds the picture area and creates the download queue; onCreateView calls it after
     * bindHeaderViews and before any frame size is computed.
     */
    public final void bindViews(View view) {

        // Assigned before the try, so it is set even when a later lookup throws.
        themeRecyclerView = view.findViewById(R.id.Theme_recycler_view);
        try {

            // The frame sizes computed in onCreateView and onClick read display, so it has to be
            // assigned before either of them runs.
            display = getActivity().getWindowManager().getDefaultDisplay();
            editImage = view.findViewById(R.id.imgEdit);
            mainImage = view.findViewById(R.id.imgMain);
            frameImage = view.findViewById(R.id.imgframe);
            frameMainImage = view.findViewById(R.id.imgframeMain);

            editImage.setOnClickListener(this);
            magicEffectLayout = view.findViewById(R.id.RL_MagicEffect);
            magicEffectLayout.setDrawingCacheEnabled(true);
            magicEffectLayout.buildDrawingCache();
            gpuLayout = view.findViewById(R.id.RL_GPU);
            imageFinalLayout = view.findViewById(R.id.FL_ImageFinal);
            // The imgButtonImage handler copies this layout's drawing cache, so caching has to be
            // turned on before that click.
            imageFinalLayout.setDrawingCacheEnabled(true);
            imageFinalLayout.buildDrawingCache();
            editViewLayout = view.findViewById(R.id.RL_EditView);

            // The queue belongs to this instance; ThemeAdapter and FrameDownloadTask reach it
            // through the outer fragment, and a newly created fragment starts with an empty queue.
            pendingDownloads = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the header, sets the title font and text, and makes this fragment the click listener
     * of the save, reset and shape buttons that onClick tells apart by id.
     */
    public final void bindHeaderViews(View view) {

        buttonImage = view.findViewById(R.id.imgButtonImage);
        backgroundImage = view.findViewById(R.id.imgBgMain);

        buttonImage.setVisibility(View.VISIBLE);
        // Typeface.createFromAsset throws when the asset is missing, and the throw ends the whole
        // setup try in onCreateView.
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "CapricaScriptUprightPersonalUse.ttf");
        TextView headerName = view.findViewById(R.id.txtHeaderName);
        headerName.setTypeface(fontTypeface);
        headerName.setText("Photo Frames");

        squareImage = view.findViewById(R.id.imgSquare);

        resetImage = view.findViewById(R.id.imgReset);
        // The reset button starts with the edit icon; onClick puts the check icon on it while
        // editing.
        resetImage.setImageDrawable(getResources().getDrawable(
                R.drawable.ic_edit_white_24dp));
        resetImage.setVisibility(View.VISIBLE);
        resetImage.setOnClickListener(this);

        LinearLayout doneLayout = view.findViewById(R.id.LL_Done);
        doneLayout.setVisibility(View.VISIBLE);

        buttonImage.setOnClickListener(this);
        squareImage.setOnClickListener(this);
    }

    /**
     * The switch handles three ids: imgButtonImage saves, imgReset enters or leaves edit mode, and
     * imgSquare switches the frame shape.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgButtonImage:

                try {

                    // The composite of imageFinalLayout is stored in the static
                    // ImageCache.finalImage before this fragment is replaced, so it is in place
                    // when SaveShareFragment is created.
                    ImageCache.finalImage = Bitmap.createBitmap(imageFinalLayout.getDrawingCache());
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    SaveShareFragment saveShareFragment = new SaveShareFragment();

                    // The replace removes this fragment from MainContainer; commit schedules the
                    // change, and the interstitial is requested after it.
                    fragmentTransaction.replace(R.id.MainContainer, saveShareFragment);
                    fragmentTransaction.commit();
                    AdHelper.showInterstitial();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case R.id.imgReset:

                // Entering edit mode hides the rendered composite, the background and the toggle,
                // shows mainImage with frameImage, hides the save button, and attaches
                // DrawTouchListener so touches on mainImage go to it.
                if (editState == 0) {
                    editState = 1;
                    editViewLayout.setVisibility(View.VISIBLE);
                    magicEffectLayout.setVisibility(View.GONE);
                    squareImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);
                    mainImage.setVisibility(View.VISIBLE);
                    frameImage.setVisibility(View.VISIBLE);
                    buttonImage.setVisibility(View.GONE);
                    resetImage.setImageResource(R.drawable.ic_check_white_24dp);
                    mainImage.setOnTouchListener(new DrawTouchListener());

                } else {

                    // Leaving edit mode hides frameImage before the editing layer is cached, and
                    // the cache becomes the picture the next render starts from.
                    editState = 0;
                    frameImage.setVisibility(View.GONE);
                    editViewLayout.setDrawingCacheEnabled(true);
                    editViewLayout.buildDrawingCache();

                    Bitmap editedImage = Bitmap.createBitmap(editViewLayout.getDrawingCache());
                    // The new instance created below shows this bitmap in startPreviewAnimation
                    // and renders from it.
                    ImageCache.originalBitmap = editedImage;
                    magicEffectLayout.setVisibility(View.VISIBLE);
                    backgroundImage.setVisibility(View.VISIBLE);
                    squareImage.setVisibility(View.VISIBLE);

                    mainImage.setVisibility(View.GONE);
                    editImage.setImageResource(R.drawable.ic_edit_white_24dp);
                    // The touch listener is removed so touches on mainImage stop going to
                    // DrawTouchListener outside edit mode.
                    mainImage.setOnTouchListener(null);
                    editViewLayout.destroyDrawingCache();
                    try {
                        // Both containers are emptied; a failure here is ignored so the recreation
                        // below is still scheduled.
                        magicEffectLayout.removeAllViews();
                        gpuLayout.removeAllViews();
                    } catch (Exception e) {

                    }
                    // After 200 ms the fragment is replaced by a new MagicFrameFragment2, whose
                    // onCreateView parses the theme again and renders the saved picture. If the
                    // fragment is detached by then, getActivity() returns null and the catch
                    // prints the exception.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                MagicFrameFragment2 magicFrameFragment = new MagicFrameFragment2();
                                fragmentTransaction.replace(R.id.MainContainer,
                                        magicFrameFragment);

                                fragmentTransaction.commit();
                            } catch (Exception exception) {

                                exception.printStackTrace();
                            }
                        }
                    }, 200);

                }

                break;
            // Each tap shows the dialog, flips isSquare and reloads. True becomes false and loads
            // sdef themes at width by width; false becomes true and loads pdef themes at width by
            // 140 percent of width.
            case R.id.imgSquare:
                showProgressDialog();
                if (isSquare) {
                    squareImage.setImageResource(R.drawable.ic_portrait);
                    isSquare = false;
                    frameWidth = display.getWidth();
                    frameHeight = frameWidth;
                    loadPortraitFrame();
                } else {
                    squareImage.setImageResource(R.drawable.ic_square);
                    isSquare = true;
                    frameWidth = display.getWidth();
                    frameHeight = frameWidth * 140 / 100;
                    loadSquareFrame();
                }

                break;
        }
    }

    /**
     * Loads the pdef.json themes at the current frameWidth and frameHeight. It clears both
     * containers, parses into themeList, adds a new GPU view, sizes the edit and final layouts,
     * draws the first theme's background and frame, and then starts rendering. Callers set the
     * size first, with height at 140 percent of width.
     */
    public void loadSquareFrame() {

        try {
            // One GPU view is added on every load, so clearing first leaves only the newest one in
            // gpuLayout.
            magicEffectLayout.removeAllViews();
            gpuLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Parsing comes before any themeList.get(0) below. If the list ends up empty, each
            // get(0) throws inside its own try, and that layer keeps its earlier visibility and
            // image.
            parsePdefThemes();
            View gpuView = activity.getLayoutInflater().inflate(
                    R.layout.portratitmasking_layout, null, false);
            // gpuImageView is static and now points at the view from this inflation;
            // ThemeRenderTask hides it after the last pass.
            gpuImageView = gpuView
                    .findViewById(R.id.GPUImageViewCroppedImage);
            RelativeLayout gpuMainLayout = gpuView
                    .findViewById(R.id.RL_GPU);

            gpuMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    frameWidth, frameHeight));
            gpuMainLayout.setDrawingCacheEnabled(true);
            gpuMainLayout.buildDrawingCache();

            gpuLayout.addView(gpuView);

            // The editing layer gets the frame size, so the snapshot taken when leaving edit mode
            // has the same size as the frame.
            editViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    frameWidth, frameHeight));
            editViewLayout.setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Folder under /sys32/.Magic/frames: category with spaces removed, a slash, then the
            // trimmed directory name without ".zip". "Wedding Frames" and " Frame7.zip" give
            // WeddingFrames/Frame7.
            String directory = themePrefs
                    .getCategory()
                    .replace(" ", "")
                    + "/"
                    + themePrefs.getDirName().trim().replaceAll(".zip", "");

            imageFinalLayout.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, frameHeight));
            try {

                // BG names a file inside that folder; if the file is missing, the background view
                // is hidden.
                if (new File(storageRoot + "/sys32/.Magic/frames/" + directory + "/"
                        + themeList.get(0).getBG()).exists()) {

                    RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
                            frameWidth, frameHeight);

                    // Once the stored pattern is removed the file holds Base64 text, and decoding
                    // it gives the bytes that BitmapFactory turns into a bitmap. If BitmapFactory
                    // cannot decode them it returns null, scaleBitmap throws, and the catch below
                    // prints it.
                    byte[] backgroundBytes = Base64.decode(readAndStripFile(storageRoot + "/sys32/.Magic/frames/" + directory + "/" + themeList.get(0).getBG()), Base64.DEFAULT);

                    Bitmap backgroundBitmap = BitmapFactory.decodeByteArray(backgroundBytes, 0,
                            backgroundBytes.length, options);

                    Bitmap scaledBackground = scaleBitmap(backgroundBitmap, frameWidth, frameHeight);

                    backgroundImage.setVisibility(View.VISIBLE);
                    // The view gets the frame size so it matches the bitmap, which was scaled to
                    // the same size.
                    backgroundImage.setLayoutParams(backgroundParams);
                    backgroundImage.setImageBitmap(scaledBackground);
                } else {

                    backgroundImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // The Frame entry goes through the same existence check, decode and scale as the
                // background.
                if (new File(storageRoot + "/sys32/.Magic/frames/" + directory + "/"
                        + themeList.get(0).getFrame()).exists()) {

                    RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                            frameWidth, frameHeight);

                    byte[] frameBytes = Base64.decode(readAndStripFile(storageRoot + "/sys32/.Magic/frames/" + directory + "/" + themeList.get(0).getFrame()), Base64.DEFAULT);

                    Bitmap frameBitmap = BitmapFactory.decodeByteArray(
                            frameBytes, 0, frameBytes.length, options);

                    Bitmap scaledFrame = scaleBitmap(frameBitmap, frameWidth,
                            frameHeight);

                    frameImage.setVisibility(View.VISIBLE);
                    // One scaled frame bitmap is shown by two views: frameImage, which edit mode
                    // shows and hides, and frameMainImage.
                    frameMainImage.setVisibility(View.VISIBLE);

                    frameImage.setLayoutParams(frameParams);
                    frameImage.setImageBitmap(scaledFrame);

                    frameMainImage.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, frameHeight));
                    frameMainImage.setImageBitmap(scaledFrame);

                } else {
                    frameMainImage.setVisibility(View.GONE);
                    frameImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Runs even when the background or frame step failed, because each of those has its
            // own catch.
            startPreviewAnimation();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same steps as loadSquareFrame, but the themes come from sdef.json; onCreateView and the
     * shape toggle call it with frameHeight equal to frameWidth.
     */
    public void loadPortraitFrame() {

        try {
            magicEffectLayout.removeAllViews();
            gpuLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // From here on themeList holds sdef themes until the next load, and ThemeRenderTask
            // counts masks from this list when each pass ends.
            parseSdefThemes();

            View gpuView = activity.getLayoutInflater().inflate(
                    R.layout.portratitmasking_layout, null, false);
            // Replaces the static gpuImageView reference, as the pdef load does, so later passes
            // use this view.
            gpuImageView = gpuView
                    .findViewById(R.id.GPUImageViewCroppedImage);
            RelativeLayout gpuMainLayout = gpuView
                    .findViewById(R.id.RL_GPU);

            gpuMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    frameWidth, frameHeight));
            gpuMainLayout.setDrawingCacheEnabled(true);
            gpuMainLayout.buildDrawingCache();

            gpuLayout.addView(gpuView);

            editViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    frameWidth, frameHeight));
            editViewLayout.setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Built the same way as in loadSquareFrame, so both shapes read their files from the
            // same folder and only the definition file differs.
            String directory = themePrefs
                    .getCategory()
                    .replace(" ", "")
                    + "/"
                    + themePrefs.getDirName().trim().replaceAll(".zip", "");

            imageFinalLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    frameWidth, frameHeight));
            try {

                if (new File(storageRoot + "/sys32/.Magic/frames/" + directory + "/"
                        + themeList.get(0).getBG()).exists()) {

                    RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
                            frameWidth, frameHeight);

                    // scaleBitmap stretches to width by width here, so a source that is not square
                    // is distorted rather than cropped.
                    byte[] backgroundBytes = Base64.decode(readAndStripFile(storageRoot + "/sys32/.Magic/frames/" + directory + "/" + themeList.get(0).getBG()), Base64.DEFAULT);

                    Bitmap backgroundBitmap = BitmapFactory.decodeByteArray(backgroundBytes, 0,
                            backgroundBytes.length, options);

                    Bitmap scaledBackground = scaleBitmap(backgroundBitmap, frameWidth, frameHeight);

                    backgroundImage.setVisibility(View.VISIBLE);
                    backgroundImage.setLayoutParams(backgroundParams);
                    backgroundImage.setImageBitmap(scaledBackground);
                } else {

                    backgroundImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (new File(storageRoot + "/sys32/.Magic/frames/" + directory + "/"
                        + themeList.get(0).getFrame()).exists()) {

                    RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                            frameWidth, frameHeight);

                    byte[] frameBytes = Base64.decode(readAndStripFile(storageRoot + "/sys32/.Magic/frames/" + directory + "/" + themeList.get(0).getFrame()), Base64.DEFAULT);

                    Bitmap frameBitmap = BitmapFactory.decodeByteArray(
                            frameBytes, 0, frameBytes.length, options);

                    Bitmap scaledFrame = scaleBitmap(frameBitmap, frameWidth,
                            frameHeight);

                    frameImage.setVisibility(View.VISIBLE);
                    // Both frame views get the same scaled bitmap, so the editing view and the
                    // normal view show one frame.
                    frameMainImage.setVisibility(View.VISIBLE);

                    frameImage.setLayoutParams(frameParams);
                    frameImage.setImageBitmap(scaledFrame);

                    frameMainImage.setLayoutParams(new RelativeLayout.LayoutParams(
                            frameWidth, frameHeight));
                    frameMainImage.setImageBitmap(scaledFrame);

                } else {
                    frameMainImage.setVisibility(View.GONE);
                    frameImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Starts the render chain with the sdef themes now in themeList.
            startPreviewAnimation();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows ImageCache.originalBitmap at once. The first render pass starts one second later.
     */
    public void startPreviewAnimation() {

        try {

            mainImage.setImageBitmap(ImageCache.originalBitmap);

            // The no-argument Handler is tied to the calling thread's looper, the main thread
            // here; the one-second delay runs on it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {
                        // This starts a chain at the current static maskIndex; each
                        // ThemeRenderTask starts the next from onPostExecute, so one call covers
                        // every mask of the first theme.
                        new ThemeRenderTask().execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads pdef.json from the current theme folder as UTF-8 text, or returns null when opening or
     * reading throws; parsePdefThemes is its only caller.
     */
    public String readPdefJson() {

        String jsonString = null;
        try {
            InputStream is = new FileInputStream(new File(storageRoot + "/sys32/.Magic/frames/"
                    + themePrefs.getCategory().replaceAll(" ", "") + "/" + themePrefs.getDirName().replaceAll(".zip", "") + "/" + "pdef.json"));

            // The buffer is sized by available() when the file is opened and is filled with one
            // read call.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            jsonString = new String(buffer, "UTF-8");

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return jsonString;
    }

    /**
     * Does what readPdefJson does, but for sdef.json, and is called only by parseSdefThemes.
     */
    public String readSdefJson() {

        String jsonString = null;
        try {
            InputStream is = new FileInputStream(
                    new File(storageRoot + "/sys32/.Magic/frames/"
                            + themePrefs.getCategory().replaceAll(" ", "") + "/" + themePrefs.getDirName().replaceAll(".zip", "") + "/" + "sdef.json"));

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            jsonString = new String(buffer, "UTF-8");

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return jsonString;
    }

    /**
     * Turns the THEMES array of pdef.json into ThemeBeen objects, each holding one PosterizeBeans
     * per entry of its Masks array. Every effect group of a mask is read in its own try, so a
     * missing or malformed group leaves that bean's fields at their defaults and the next group is
     * still read.
     */
    public void parsePdefThemes() {

        // The list is replaced before reading, so a missing or unparsable file leaves themeList
        // empty rather than holding the previous themes.
        themeList = new ArrayList<>();
        try {
            // When readPdefJson returns null this constructor throws, and the outer catch prints
            // the exception with the list still empty.
            JSONObject pdefJson = new JSONObject(readPdefJson());

            JSONArray themes = pdefJson.getJSONArray("THEMES");

            for (int i = 0; i < themes.length(); i++) {

                // Kept in a fragment field, so after the loop it holds the last theme object read.
                themeJson = themes.getJSONObject(i);

                ThemeBeen themeBeen = new ThemeBeen("", "", "", new ArrayList<PosterizeBeans>());

                try {
                    // getString throws when BG, flag or Frame is missing. The throw skips the rest
                    // of this theme, masks included, but the partly filled theme is still added
                    // below.
                    themeBeen.setBG(themeJson.getString("BG"));
                    themeBeen.setSflag(themeJson.getString("flag"));
                    themeBeen.setFrame(themeJson.getString("Frame"));
                    // Masks are stored in file order, and ThemeRenderTask walks that order with
                    // maskIndex.
                    JSONArray jsonArray = themeJson.getJSONArray("Masks");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonMaskObj = jsonArray.getJSONObject(j);

                        PosterizeBeans beans = new PosterizeBeans();


                        try {

                            // The fields of a group are set in order, so a Blur object with Status
                            // but no Value keeps its Status and skips its Value.
                            beans.setBlurStatus(jsonMaskObj.getJSONObject("Blur").getString("Status"));
                            beans.setBlurValue(jsonMaskObj.getJSONObject("Blur").getString("Value"));
                        } catch (Exception e) {
                        }


                        try {
                            beans.setPixelationStatus(jsonMaskObj.getJSONObject("Pixelation").getString("Status"));
                            beans.setPixelationValue(jsonMaskObj.getJSONObject("Pixelation").getString("Value"));
                        } catch (Exception e) {

                        }


                        try {
                            beans.setSepiaStatus(jsonMaskObj.getJSONObject("Sepia").getString("Status"));

                        } catch (Exception e) {

                        }
                        try {
                            beans.setGrayscaleStatus(jsonMaskObj.getJSONObject("Grayscale").getString("Status"));

                        } catch (Exception e) {
                        }
                        try {
                            beans.setMonochromeStatus(jsonMaskObj.getJSONObject("Monochrome").getString("Status"));

                        } catch (Exception e) {
                        }
                        try {
                            beans.setSketchStatus(jsonMaskObj.getJSONObject("Sketch").getString("Status"));

                        } catch (Exception e) {
                        }

                        try {
                            // MaskName is a plain string on the mask, not a nested object like the
                            // effect groups.
                            beans.setMaskName(jsonMaskObj.getString("MaskName"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setPosterizeStatus(jsonMaskObj.getJSONObject("Posterize").getString("Status"));
                            beans.setPosterizeValue(jsonMaskObj.getJSONObject("Posterize").getString("Value"));
                        } catch (Exception e) {

                        }

                        try {
                            // Curve carries Status and DefaultFile but no Opacity.
                            beans.setCurveStatus(jsonMaskObj.getJSONObject("Curve").getString("Status"));
                            beans.setCurveDefaultFile(jsonMaskObj.getJSONObject("Curve").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            // Every blend group has the same three keys, Status, Opacity and
                            // DefaultFile; a group without Opacity keeps its Status and stops
                            // there.
                            beans.setBlendDifferenceStatus(jsonMaskObj.getJSONObject("BlendDifference").getString("Status"));
                            beans.setBlendDifferenceOpacity(jsonMaskObj.getJSONObject("BlendDifference").getString("Opacity"));
                            beans.setBlendDifferenceDefaultFile(jsonMaskObj.getJSONObject("BlendDifference").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendColorBurnStatus(jsonMaskObj.getJSONObject("BlendColorBurn").getString("Status"));
                            beans.setBlendColorBurnOpacity(jsonMaskObj.getJSONObject("BlendColorBurn").getString("Opacity"));
                            beans.setBlendColorBurnDefaultFile(jsonMaskObj.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDodgeStatus(jsonMaskObj.getJSONObject("BlendDodge").getString("Status"));
                            beans.setBlendDodgeOpacity(jsonMaskObj.getJSONObject("BlendDodge").getString("Opacity"));
                            beans.setBlendDodgeDefaultFile(jsonMaskObj.getJSONObject("BlendDodge").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDarkenStatus(jsonMaskObj.getJSONObject("BlendDarken").getString("Status"));
                            beans.setBlendDarkenOpacity(jsonMaskObj.getJSONObject("BlendDarken").getString("Opacity"));
                            beans.setBlendDarkenDefaultFile(jsonMaskObj.getJSONObject("BlendDarken").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDisolveStatus(jsonMaskObj.getJSONObject("BlendDisolve").getString("Status"));
                            beans.setBlendDisolveOpacity(jsonMaskObj.getJSONObject("BlendDisolve").getString("Opacity"));
                            beans.setBlendDisolveDefaultFile(jsonMaskObj.getJSONObject("BlendDisolve").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendExclusionStatus(jsonMaskObj.getJSONObject("BlendExclusion").getString("Status"));
                            beans.setBlendExclusionOpacity(jsonMaskObj.getJSONObject("BlendExclusion").getString("Opacity"));
                            beans.setBlendExclusionDefaultFile(jsonMaskObj.getJSONObject("BlendExclusion").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendHardLightStatus(jsonMaskObj.getJSONObject("BlendHardLight").getString("Status"));
                            beans.setBlendHardLightOpacity(jsonMaskObj.getJSONObject("BlendHardLight").getString("Opacity"));
                            beans.setBlendHardLightDefaultFile(jsonMaskObj.getJSONObject("BlendHardLight").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendLightenStatus(jsonMaskObj.getJSONObject("BlendLighten").getString("Status"));
                            beans.setBlendLightenOpacity(jsonMaskObj.getJSONObject("BlendLighten").getString("Opacity"));
                            beans.setBlendLightenDefaultFile(jsonMaskObj.getJSONObject("BlendLighten").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendAddStatus(jsonMaskObj.getJSONObject("BlendAdd").getString("Status"));
                            beans.setBlendAddOpacity(jsonMaskObj.getJSONObject("BlendAdd").getString("Opacity"));
                            beans.setBlendAddDefaultFile(jsonMaskObj.getJSONObject("BlendAdd").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDivideStatus(jsonMaskObj.getJSONObject("BlendDivide").getString("Status"));
                            beans.setBlendDivideOpacity(jsonMaskObj.getJSONObject("BlendDivide").getString("Opacity"));
                            beans.setBlendDivideDefaultFile(jsonMaskObj.getJSONObject("BlendDivide").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendMultiplyStatus(jsonMaskObj.getJSONObject("BlendMultiply").getString("Status"));
                            beans.setBlendMultiplyOpacity(jsonMaskObj.getJSONObject("BlendMultiply").getString("Opacity"));
                            beans.setBlendMultiplyDefaultFile(jsonMaskObj.getJSONObject("BlendMultiply").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendOverlayStatus(jsonMaskObj.getJSONObject("BlendOverlay").getString("Status"));
                            beans.setBlendOverlayOpacity(jsonMaskObj.getJSONObject("BlendOverlay").getString("Opacity"));
                            beans.setBlendOverlayDefaultFile(jsonMaskObj.getJSONObject("BlendOverlay").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendScreenStatus(jsonMaskObj.getJSONObject("BlendScreen").getString("Status"));
                            beans.setBlendScreenOpacity(jsonMaskObj.getJSONObject("BlendScreen").getString("Opacity"));
                            beans.setBlendScreenDefaultFile(jsonMaskObj.getJSONObject("BlendScreen").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendAlphaStatus(jsonMaskObj.getJSONObject("BlendAlpha").getString("Status"));
                            beans.setBlendAlphaOpacity(jsonMaskObj.getJSONObject("BlendAlpha").getString("Opacity"));
                            beans.setBlendAlphaDefaultFile(jsonMaskObj.getJSONObject("BlendAlpha").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendColorStatus(jsonMaskObj.getJSONObject("BlendColor").getString("Status"));
                            beans.setBlendColorOpacity(jsonMaskObj.getJSONObject("BlendColor").getString("Opacity"));
                            beans.setBlendColorDefaultFile(jsonMaskObj.getJSONObject("BlendColor").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendHueStatus(jsonMaskObj.getJSONObject("BlendHue").getString("Status"));
                            beans.setBlendHueOpacity(jsonMaskObj.getJSONObject("BlendHue").getString("Opacity"));
                            beans.setBlendHueDefaultFile(jsonMaskObj.getJSONObject("BlendHue").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendSaturationStatus(jsonMaskObj.getJSONObject("BlendSaturation").getString("Status"));
                            beans.setBlendSaturationOpacity(jsonMaskObj.getJSONObject("BlendSaturation").getString("Opacity"));
                            beans.setBlendSaturationDefaultFile(jsonMaskObj.getJSONObject("BlendSaturation").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendLuminosityStatus(jsonMaskObj.getJSONObject("BlendLuminosity").getString("Status"));
                            beans.setBlendLuminosityOpacity(jsonMaskObj.getJSONObject("BlendLuminosity").getString("Opacity"));
                            beans.setBlendLuminosityDefaultFile(jsonMaskObj.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendLinearBurnStatus(jsonMaskObj.getJSONObject("BlendLinearBurn").getString("Status"));
                            beans.setBlendLinearBurnOpacity(jsonMaskObj.getJSONObject("BlendLinearBurn").getString("Opacity"));
                            beans.setBlendLinearBurnDefaultFile(jsonMaskObj.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendSoftLightStatus(jsonMaskObj.getJSONObject("BlendSoftLight").getString("Status"));
                            beans.setBlendSoftLightOpacity(jsonMaskObj.getJSONObject("BlendSoftLight").getString("Opacity"));
                            beans.setBlendSoftLightDefaultFile(jsonMaskObj.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendSubtractStatus(jsonMaskObj.getJSONObject("BlendSubtract").getString("Status"));
                            beans.setBlendSubtractOpacity(jsonMaskObj.getJSONObject("BlendSubtract").getString("Opacity"));
                            beans.setBlendSubtractDefaultFile(jsonMaskObj.getJSONObject("BlendSubtract").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        // Appended even when every group was missing, so the bean list has one
                        // entry per element of the Masks array.
                        themeBeen.arrayList.add(beans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Added whether or not its fields parsed, so each theme keeps its position from
                // the file.
                themeList.add(themeBeen);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Parses sdef.json into the same shape as parsePdefThemes, so the load methods and
     * ThemeRenderTask read themeList the same way whichever file it came from.
     */
    public void parseSdefThemes() {

        // A fresh list here means a failed read leaves themeList empty, and the render chain then
        // makes its single pass at index 0.
        themeList = new ArrayList<>();
        try {
            // A null text from readSdefJson makes this throw, and the outer catch handles it.
            JSONObject sdefJson = new JSONObject(readSdefJson());

            JSONArray themes = sdefJson.getJSONArray("THEMES");

            for (int i = 0; i < themes.length(); i++) {

                themeJson = themes.getJSONObject(i);

                ThemeBeen themeBeen = new ThemeBeen("", "", "", new ArrayList<PosterizeBeans>());

                try {

                    // A missing key among these three ends this theme's try early; the theme is
                    // still added with whatever was set before the throw.
                    themeBeen.setBG(themeJson.getString("BG"));
                    themeBeen.setSflag(themeJson.getString("flag"));
                    themeBeen.setFrame(themeJson.getString("Frame"));

                    JSONArray jsonArray = themeJson.getJSONArray("Masks");

                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject jsonMaskObj = jsonArray.getJSONObject(j);
                        PosterizeBeans beans = new PosterizeBeans();

                        // As in the pdef parser, each group is read on its own and failures are
                        // ignored, so a mask gets only the groups present in the file.
                        try {

                            beans.setBlurStatus(jsonMaskObj.getJSONObject("Blur").getString("Status"));
                            beans.setBlurValue(jsonMaskObj.getJSONObject("Blur").getString("Value"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setPixelationStatus(jsonMaskObj.getJSONObject("Pixelation").getString("Status"));
                            beans.setPixelationValue(jsonMaskObj.getJSONObject("Pixelation").getString("Value"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setSepiaStatus(jsonMaskObj.getJSONObject("Sepia").getString("Status"));

                        } catch (Exception e) {

                        }
                        try {
                            beans.setGrayscaleStatus(jsonMaskObj.getJSONObject("Grayscale").getString("Status"));

                        } catch (Exception e) {
                        }
                        try {
                            beans.setMonochromeStatus(jsonMaskObj.getJSONObject("Monochrome").getString("Status"));

                        } catch (Exception e) {
                        }
                        try {
                            beans.setSketchStatus(jsonMaskObj.getJSONObject("Sketch").getString("Status"));

                        } catch (Exception e) {
                        }

                        try {
                            beans.setMaskName(jsonMaskObj.getString("MaskName"));
                        } catch (Exception e) {
                        }

                        try {
                            beans.setPosterizeStatus(jsonMaskObj.getJSONObject("Posterize").getString("Status"));
                            beans.setPosterizeValue(jsonMaskObj.getJSONObject("Posterize").getString("Value"));
                        } catch (Exception e) {

                        }

                        try {
                            beans.setCurveStatus(jsonMaskObj.getJSONObject("Curve").getString("Status"));
                            beans.setCurveDefaultFile(jsonMaskObj.getJSONObject("Curve").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDifferenceStatus(jsonMaskObj.getJSONObject("BlendDifference").getString("Status"));
                            beans.setBlendDifferenceOpacity(jsonMaskObj.getJSONObject("BlendDifference").getString("Opacity"));
                            beans.setBlendDifferenceDefaultFile(jsonMaskObj.getJSONObject("BlendDifference").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        try {
                            beans.setBlendColorBurnStatus(jsonMaskObj.getJSONObject("BlendColorBurn").getString("Status"));
                            beans.setBlendColorBurnOpacity(jsonMaskObj.getJSONObject("BlendColorBurn").getString("Opacity"));
                            beans.setBlendColorBurnDefaultFile(jsonMaskObj.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDodgeStatus(jsonMaskObj.getJSONObject("BlendDodge").getString("Status"));
                            beans.setBlendDodgeOpacity(jsonMaskObj.getJSONObject("BlendDodge").getString("Opacity"));
                            beans.setBlendDodgeDefaultFile(jsonMaskObj.getJSONObject("BlendDodge").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDarkenStatus(jsonMaskObj.getJSONObject("BlendDarken").getString("Status"));
                            beans.setBlendDarkenOpacity(jsonMaskObj.getJSONObject("BlendDarken").getString("Opacity"));
                            beans.setBlendDarkenDefaultFile(jsonMaskObj.getJSONObject("BlendDarken").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDisolveStatus(jsonMaskObj.getJSONObject("BlendDisolve").getString("Status"));
                            beans.setBlendDisolveOpacity(jsonMaskObj.getJSONObject("BlendDisolve").getString("Opacity"));
                            beans.setBlendDisolveDefaultFile(jsonMaskObj.getJSONObject("BlendDisolve").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendExclusionStatus(jsonMaskObj.getJSONObject("BlendExclusion").getString("Status"));
                            beans.setBlendExclusionOpacity(jsonMaskObj.getJSONObject("BlendExclusion").getString("Opacity"));
                            beans.setBlendExclusionDefaultFile(jsonMaskObj.getJSONObject("BlendExclusion").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendHardLightStatus(jsonMaskObj.getJSONObject("BlendHardLight").getString("Status"));
                            beans.setBlendHardLightOpacity(jsonMaskObj.getJSONObject("BlendHardLight").getString("Opacity"));
                            beans.setBlendHardLightDefaultFile(jsonMaskObj.getJSONObject("BlendHardLight").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendLightenStatus(jsonMaskObj.getJSONObject("BlendLighten").getString("Status"));
                            beans.setBlendLightenOpacity(jsonMaskObj.getJSONObject("BlendLighten").getString("Opacity"));
                            beans.setBlendLightenDefaultFile(jsonMaskObj.getJSONObject("BlendLighten").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendAddStatus(jsonMaskObj.getJSONObject("BlendAdd").getString("Status"));
                            beans.setBlendAddOpacity(jsonMaskObj.getJSONObject("BlendAdd").getString("Opacity"));
                            beans.setBlendAddDefaultFile(jsonMaskObj.getJSONObject("BlendAdd").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendDivideStatus(jsonMaskObj.getJSONObject("BlendDivide").getString("Status"));
                            beans.setBlendDivideOpacity(jsonMaskObj.getJSONObject("BlendDivide").getString("Opacity"));
                            beans.setBlendDivideDefaultFile(jsonMaskObj.getJSONObject("BlendDivide").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendMultiplyStatus(jsonMaskObj.getJSONObject("BlendMultiply").getString("Status"));
                            beans.setBlendMultiplyOpacity(jsonMaskObj.getJSONObject("BlendMultiply").getString("Opacity"));
                            beans.setBlendMultiplyDefaultFile(jsonMaskObj.getJSONObject("BlendMultiply").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendOverlayStatus(jsonMaskObj.getJSONObject("BlendOverlay").getString("Status"));
                            beans.setBlendOverlayOpacity(jsonMaskObj.getJSONObject("BlendOverlay").getString("Opacity"));
                            beans.setBlendOverlayDefaultFile(jsonMaskObj.getJSONObject("BlendOverlay").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendScreenStatus(jsonMaskObj.getJSONObject("BlendScreen").getString("Status"));
                            beans.setBlendScreenOpacity(jsonMaskObj.getJSONObject("BlendScreen").getString("Opacity"));
                            beans.setBlendScreenDefaultFile(jsonMaskObj.getJSONObject("BlendScreen").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendAlphaStatus(jsonMaskObj.getJSONObject("BlendAlpha").getString("Status"));
                            beans.setBlendAlphaOpacity(jsonMaskObj.getJSONObject("BlendAlpha").getString("Opacity"));
                            beans.setBlendAlphaDefaultFile(jsonMaskObj.getJSONObject("BlendAlpha").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendColorStatus(jsonMaskObj.getJSONObject("BlendColor").getString("Status"));
                            beans.setBlendColorOpacity(jsonMaskObj.getJSONObject("BlendColor").getString("Opacity"));
                            beans.setBlendColorDefaultFile(jsonMaskObj.getJSONObject("BlendColor").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendHueStatus(jsonMaskObj.getJSONObject("BlendHue").getString("Status"));
                            beans.setBlendHueOpacity(jsonMaskObj.getJSONObject("BlendHue").getString("Opacity"));
                            beans.setBlendHueDefaultFile(jsonMaskObj.getJSONObject("BlendHue").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendSaturationStatus(jsonMaskObj.getJSONObject("BlendSaturation").getString("Status"));
                            beans.setBlendSaturationOpacity(jsonMaskObj.getJSONObject("BlendSaturation").getString("Opacity"));
                            beans.setBlendSaturationDefaultFile(jsonMaskObj.getJSONObject("BlendSaturation").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendLuminosityStatus(jsonMaskObj.getJSONObject("BlendLuminosity").getString("Status"));
                            beans.setBlendLuminosityOpacity(jsonMaskObj.getJSONObject("BlendLuminosity").getString("Opacity"));
                            beans.setBlendLuminosityDefaultFile(jsonMaskObj.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendLinearBurnStatus(jsonMaskObj.getJSONObject("BlendLinearBurn").getString("Status"));
                            beans.setBlendLinearBurnOpacity(jsonMaskObj.getJSONObject("BlendLinearBurn").getString("Opacity"));
                            beans.setBlendLinearBurnDefaultFile(jsonMaskObj.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendSoftLightStatus(jsonMaskObj.getJSONObject("BlendSoftLight").getString("Status"));
                            beans.setBlendSoftLightOpacity(jsonMaskObj.getJSONObject("BlendSoftLight").getString("Opacity"));
                            beans.setBlendSoftLightDefaultFile(jsonMaskObj.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        try {
                            beans.setBlendSubtractStatus(jsonMaskObj.getJSONObject("BlendSubtract").getString("Status"));
                            beans.setBlendSubtractOpacity(jsonMaskObj.getJSONObject("BlendSubtract").getString("Opacity"));
                            beans.setBlendSubtractDefaultFile(jsonMaskObj.getJSONObject("BlendSubtract").getString("DefaultFile"));
                        } catch (Exception e) {

                        }
                        // One bean per Masks entry, in file order, whichever groups it carried.
                        themeBeen.arrayList.add(beans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Added even if its own try failed, keeping theme order aligned with the file.
                themeList.add(themeBeen);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returning false leaves the event unconsumed, so it goes on to the view's other handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * One render pass for the mask at maskIndex of the first theme. The background thread only
     * builds the folder path and hands the pass to FrameRenderer on the UI thread; onPostExecute
     * then starts the pass for the next mask or ends the chain.
     */
    public class ThemeRenderTask extends AsyncTask<Void, Void, Void> {

        /**
         * Reference to the outer fragment, held by every task in the chain.
         */
        public MagicFrameFragment2 fragment = MagicFrameFragment2.this;

        public PosterizeBeans beans;
        public Bitmap bitmap;
        public String directory;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... params) {
            // Computed the same way as in the load methods, so it names the folder the theme files
            // came from.
            directory = themePrefs.getCategory().replace(" ", "") + "/" + themePrefs.getDirName().trim().replaceAll(".zip", "");
            // runOnUiThread posts a FrameRenderer, which is given this task, to the main thread,
            // and doInBackground returns without waiting for it.
            activity.runOnUiThread(new FrameRenderer(this));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // One task runs per mask of the first theme. With 3 masks, tasks run at maskIndex 0, 1
            // and 2, and then maskIndex resets to 0. A theme with no masks still gets exactly one
            // pass, at index 0, and so does a frame whose definition could not be read.
            if (!themeList.isEmpty() && themeList.get(0).getArrayList().size() > maskIndex + 1) {
                // maskIndex is raised before the next task starts, so that task works on the next
                // mask. With 2 masks the second task sees 1, and because 2 > 2 is false it ends
                // the chain.
                maskIndex += 1;
                new ThemeRenderTask().execute();
            } else {
                maskIndex = 0;
                // After the last pass the effect layout takes the frame size and the GPU view is
                // hidden.
                magicEffectLayout.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, frameHeight));
                gpuImageView.setVisibility(View.GONE);

                try {

                    // DismissMainRunnable is posted to run one second after the last pass.
                    new Handler().postDelayed(new DismissMainRunnable(), 1000);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Adapter over the category list. Each row shows a preview, read from the theme folder when it
     * is already stored there and loaded over the network otherwise, and a progress layout while
     * its position is in pendingDownloads. The adapter also holds the zip download task and the
     * extraction code it uses.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public MagicFrameFragment2 fragment = MagicFrameFragment2.this;
        public boolean isDownloading = false;
        public ArrayList<CategoryWiseDataBean> categories;
        public Activity activity;
        public Display display;
        public int width;

        /**
         * Keeps the list passed in, not a copy, so changes made by the caller show after a
         * notifyDataSetChanged.
         */
        public ThemeAdapter(Context context, ArrayList<CategoryWiseDataBean> categoryList) {
            categories = categoryList;
            activity = (Activity) context;
            display = activity.getWindowManager().getDefaultDisplay();
            width = display.getWidth();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.fragment_bottom_adapter_layout, parent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView never
            // gives one row's holder to another position, and each row inflates its own view.
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
            try {
                // Shown again on every bind and hidden below only when the preview is found
                // locally.
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                // For a category named "null", in any letter case, nothing past the download icon
                // is set: no card, preview or click listener.
                if (!categories.get(position).getCategoryName().equalsIgnoreCase("null")) {
                    viewHolder.cardLayout.setVisibility(View.VISIBLE);

                    // Local folder of the row, relative to external storage: category with spaces
                    // removed, then the directory name without ".zip".
                    String path = "/sys32/.Magic/frames/" + categories.get(position).getCategoryName().replace(" ", "") + "/" + categories.get(position).getDirName().replaceAll(".zip", "");

                    try {
                        // The preview name is the directory name with .zip changed to .jpg, so
                        // Frame7.zip is looked for as Frame7/Frame7.jpg inside the category
                        // folder.
                        if (ImageCache.isCached(path, categories.get(position).getDirName().replaceAll(".zip", ".jpg"))) {

                            viewHolder.downloadIcon.setVisibility(View.GONE);
                            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/sys32/.Magic/frames/" + categories.get(position).getCategoryName().replace(" ", "") + "/" + categories.get(position).getDirName().replaceAll(".zip", "") + "/" + categories.get(position).getDirName().replaceAll(".zip", ".jpg")));
                            viewHolder.previewImage.setImageURI(uri);
                        } else {
                            // The remote preview path keeps the category name as given, spaces
                            // included; Picasso loads it into the row with no callback.
                            String previewUrl = "https://assets.example/Apps/PhotoEffect/" + categories.get(position).getCategoryName() + "/" + categories.get(position).getDirName().replace(".zip", ".jpg");
                            Picasso.get()
                                    .load(previewUrl)
                                    .into(viewHolder.previewImage, null);
                        }
                        // Each bind recomputes the progress layout from pendingDownloads, so
                        // calling notifyDataSetChanged after the queue changes brings every row up
                        // to date.
                        if (pendingDownloads.contains(position)) {
                            viewHolder.progressLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.progressLayout.setVisibility(View.GONE);
                        }

                        // The tag holds the position as a string.
                        viewHolder.previewImage.setTag("" + position);
                        // A new MainItemClickListener, given this adapter, the position and the
                        // holder, is attached on every bind.
                        viewHolder.previewImage.setOnClickListener(new MainItemClickListener(this, position, viewHolder));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * Returns the path of fileName in the category's temp folder and creates the folder first
         * when it is missing; if mkdirs fails, the error shows only when the caller opens the
         * path.
         */
        public String getTempFilePath(String fileName, String categoryFolder) {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/sys32/.Magic/frames/" + categoryFolder + "/temp/");
            if (!file.exists()) {
                file.mkdirs();
            }
            return Environment.getExternalStorageDirectory() + "/sys32/.Magic/frames/" + categoryFolder + "/temp/" + fileName;
        }

        /**
         * Extracts every entry of zipfile under directory, keeping each entry's relative path and
         * overwriting existing files; directory entries only create folders.
         */
        public void unzipFile(File zipfile, String directory) throws IOException {
            ZipInputStream zis = new ZipInputStream(
                    new BufferedInputStream(new FileInputStream(zipfile)));
            try {
                ZipEntry ze;
                int count;
                byte[] buffer = new byte[8192];
                // The separator is added so the prefix test below matches whole folder names. With
                // target /x/Cat/, an entry that resolves to /x/CatB/a.png does not match, while
                // /x/Cat/a.png does.
                String targetPath = new File(directory).getCanonicalPath() + File.separator;
                while ((ze = zis.getNextEntry()) != null) {
                    File file = new File(directory, ze.getName());
                    // Skip entries that would be written outside the target directory.
                    if (!file.getCanonicalPath().startsWith(targetPath))
                        continue;
                    // A file needs its parent folder and a directory entry needs itself; an
                    // existing folder passes without calling mkdirs.
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())

                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    if (ze.isDirectory())
                        continue;
                    // Try-with-resources closes each file after its entry is copied in 8192-byte
                    // chunks; zis.read returns -1 at the end of the current entry, not the end of
                    // the archive.
                    try (FileOutputStream fout = new FileOutputStream(file)) {
                        while ((count = zis.read(buffer)) != -1)
                            fout.write(buffer, 0, count);
                    }
                }
                zis.close();
            } catch (Throwable throwable) {
                // Any failure inside the loop reaches the caller after the stream is closed,
                // including the FileNotFoundException thrown above. Files written before the
                // failure stay on disk.
                zis.close();
                throw throwable;
            }
        }

        /**
         * Holds one row's views, looked up once when the holder is created.
         */
        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout progressLayout, cardLayout;
            public ImageView downloadIcon, lockIcon, previewImage;

            public ThemeViewHolder(View view) {
                super(view);

                progressLayout = view.findViewById(R.id.LL_Progress);
                cardLayout = view.findViewById(R.id.card_view);
                downloadIcon = view.findViewById(R.id.download_icon);
                previewImage = view.findViewById(R.id.ThemePreviewImage);
                lockIcon = view.findViewById(R.id.lock);
            }
        }

        /**
         * Downloads one theme zip into the category's temp folder. onPostExecute then extracts it,
         * drops the head of pendingDownloads and starts a task for the next queued position. The
         * transfer state lives in fragment fields, and each task starts the next one only after it
         * finishes, so tasks in this chain never overlap.
         */
        public class FrameDownloadTask extends AsyncTask<String, String, String> {
            /**
             * fileName is the temp file's name, and categoryFolder is the category name without
             * spaces, used for both the temp folder and the extraction folder.
             */
            public String downloadUrl, fileName, categoryFolder;

            public FrameDownloadTask(String downloadUrl, String fileName, String categoryFolder) {
                this.downloadUrl = downloadUrl;
                this.fileName = fileName;
                this.categoryFolder = categoryFolder;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public String doInBackground(String... params) {
                try {
                    // When offline nothing is fetched and the URL is returned; onPostExecute then
                    // fails to open the missing zip and goes down its catch path.
                    if (networkHelper.isConnected()) {

                        File destinationFile = new File(
                                storageRoot + "/sys32/.Magic/frames/" + categoryFolder
                                        + "/temp/" + fileName);
                        // An existing temp file counts as already downloaded and is extracted as
                        // it is.
                        if (!destinationFile.exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            buffer = new byte[1024];
                            url = new URL(downloadUrl);
                            // This first connection is used only for the content length; the bytes
                            // come from a second connection opened by url.openStream().
                            connection = url.openConnection();
                            connection.connect();
                            // getContentLength gives -1 when the server sends no length and 0 for
                            // an empty body. A 0 makes the long division below throw
                            // ArithmeticException, which lands in the catch.
                            downloadLength = connection.getContentLength();
                            inputStream = new BufferedInputStream(
                                    url.openStream());
                            // Going through getTempFilePath creates the temp folder if needed
                            // before the file is opened.
                            outputStream = new FileOutputStream(
                                    getTempFilePath(fileName, categoryFolder));

                            int count;
                            while ((count = inputStream.read(buffer)) != -1) {
                                downloadedBytes += count;
                                // The percentage is downloadedBytes * 100 / downloadLength in long
                                // arithmetic, so large files do not overflow the multiply. For
                                // example, 50,000 of 200,000 bytes gives 5,000,000 / 200,000 = 25.
                                publishProgress(""
                                        + (int) ((downloadedBytes * 100) / downloadLength));
                                outputStream.write(buffer, 0, count);
                            }
                            // The output is flushed and closed before the input, once the read
                            // loop reaches the end of the stream.
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            // downloadedBytes is a fragment field, reset to 0 after a complete
                            // transfer and after a failed one.
                            downloadedBytes = 0;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // A download cut off midway is not kept: its streams are closed, the partial
                    // zip is deleted and the counter starts again, so onPostExecute finds no zip.
                    try { inputStream.close(); } catch (Exception ignored) { }
                    try { outputStream.close(); } catch (Exception ignored) { }
                    new File(getTempFilePath(fileName, categoryFolder)).delete();
                    downloadedBytes = 0;
                }
                return downloadUrl;

            }

            @Override
            @SuppressLint("NewApi")
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                try {

                    // The list refreshes before the queue changes below; the catch path refreshes
                    // it again after dropping the entry.
                    themeAdapter.notifyDataSetChanged();
                    File file = new File(
                            storageRoot
                                    + "/sys32/.Magic/frames/"
                                    + categoryFolder
                                    + "/temp/" + fileName);

                    // The archive is extracted into the category folder, and the temp zip is then
                    // deleted. If the zip cannot be opened or extracted, the exception skips the
                    // delete and goes to the catch below.
                    unzipFile(file, storageRoot + "/sys32/.Magic/frames/" + categoryFolder + "/");
                    file.delete();

                    // For an ArrayList<Integer>, the literal 0 selects remove(int index), so this
                    // drops the head of the queue, not an element equal to 0.
                    pendingDownloads.remove(0);

                    if (pendingDownloads.size() <= 0) {
                        isDownloading = false;
                        Log.e("Test D", "Services Stop");
                    } else if (networkHelper.isConnected()) {

                        // The next name is the queued row's directory name, trimmed, with spaces
                        // sent as %20. Frame 7.zip becomes Frame%207.zip in the URL and Frame%207
                        // as the temp file name.
                        String newFileName = categories.get(
                                pendingDownloads.get(0)).getDirName().trim()
                                .replaceAll(" ", "%20");
                        // The category in the URL comes from themePrefs. The local folder comes
                        // from the queued row's category name with spaces removed.
                        String newDownloadUrl = "https://assets.example/Apps/PhotoEffect/downloadframes/" +
                                themePrefs.getCategory() + "/" + newFileName;
                        // The new task starts only after this one has finished, so the shared
                        // transfer fields are not in use.
                        new FrameDownloadTask(
                                newDownloadUrl,
                                newFileName.replace(".zip", ""),
                                categories.get(pendingDownloads.get(0))
                                        .getCategoryName().replace(" ", ""))
                                .execute();
                    } else {
                        // Offline, the queue waits: the next tap starts it again.
                        isDownloading = false;
                    }
                } catch (Exception exception) {
                    // On failure the head entry is still dropped so the queue does not stay on it.
                    // No further download is started from this path, but the next tap starts one.
                    pendingDownloads.remove(0);
                    isDownloading = false;
                    themeAdapter.notifyDataSetChanged();
                    try {
                        // The zip that failed is not kept, so the next tap downloads it again, and
                        // a partial extraction leaves no preview to mark the theme as ready.
                        new File(storageRoot + "/sys32/.Magic/frames/" + categoryFolder + "/temp/"
                                + fileName).delete();
                        new File(storageRoot + "/sys32/.Magic/frames/" + categoryFolder + "/"
                                + fileName.replace(".zip", "") + "/" + fileName.replace(".zip", "") + ".jpg").delete();
                    } catch (Exception e) {
                    }
                    exception.printStackTrace();
                }
            }

            @Override
            public void onProgressUpdate(String... values) {
                // values[0] is the percentage text from publishProgress, turned back into an int.
                downloadProgress = Integer.parseInt(values[0]);
            }

        }

    }
}
