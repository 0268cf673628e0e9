/*
 * Builds one masked, optionally filtered copy of the cached original photo and appends it to the
 * effect container. run() points the GPU view at the original image, starts a fresh filter group,
 * and takes entry maskIndex of the first theme into task.beans. It then walks a fixed list of
 * effect and blend switches and tries to add a GPUImage filter for each one set to "ON"; blend
 * filters also load a Base64 image file from the theme's directory. If any switch was on, the
 * group is applied and the GPU view's captured output is used; otherwise the original bitmap is
 * used as is. The result goes into an inflated layout whose maskable frame gets the theme's mask
 * image, and state is shared through static fields of MagicFrameFragment2, the filter fields of
 * task.fragment, and ImageCache.
 */
package photoframe.magic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callenia.photoframeeditor.MaskableFrameLayout.MaskableFrameLayout;
import com.callenia.photoframeeditor.R;

import com.callenia.photoframeeditor.helper.DrawTouchListener;
import com.callenia.photoframeeditor.helper.ImageCache;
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
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;

/**
 * Runs one render pass for a single task. The object keeps no state of its own beyond the task, so
 * each call to run() repeats the whole pass and appends another layout.
 */
public class FrameRenderer implements Runnable{

    /**
     * Carries both the inputs of the pass (directory, fragment) and its outputs: run() writes the
     * chosen entry into task.beans and the last loaded blend image into task.bitmap.
     */
    public final MagicFrameFragment2.ThemeRenderTask task;

    /**
     * Only stores the task; no file, view or filter is touched until run() is called.
     */
    public FrameRenderer(MagicFrameFragment2.ThemeRenderTask task) {
        this.task = task;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void run() {
        // Gets a value on each path that reaches the layout code: either the captured GPU output
        // or the original bitmap. The one path that leaves it unset returns first.
        Bitmap renderedBitmap;
        // Resets the GPU view's source to a bitmap made from the cached original before any filter
        // is chosen, so this pass filters the original photo and not the output of an earlier
        // pass.
        MagicFrameFragment2.getGpuImageView().setImage(Bitmap.createBitmap(ImageCache.originalBitmap));
        // A new empty group each pass keeps filters from an earlier run from stacking up. It is
        // stored in a static field, so every FrameRenderer shares it and the latest run() replaces
        // it.
        MagicFrameFragment2.filterGroup = new GPUImageFilterGroup();
        // A frame whose definition could not be read has no theme: nothing is added to the layout.
        if (MagicFrameFragment2.getThemeList().isEmpty()) {
            // By this point the GPU view image and filterGroup have already been replaced, even
            // though no layout is added.
            return;
        }
        // Always theme 0, entry maskIndex. This is outside any try block: an out-of-range index
        // throws here.
        task.beans = MagicFrameFragment2.getThemeList().get(0).getArrayList().get(MagicFrameFragment2.maskIndex);
        // set once any effect of the theme is switched on, even if building its filter failed
        boolean isEffectStatus = false;
        // The outer try guards the status read itself: if getBlurStatus() returns null, equals
        // throws, the block is skipped and isEffectStatus stays false. Every block below repeats
        // this two-level pattern.
        try {
            if (task.beans.getBlurStatus().equals("ON")) {
                try {
                    // The blur value must be an integer string; for example "5" gives a Gaussian
                    // blur filter of size 5, while "5.5" or an empty value throws
                    // NumberFormatException, caught by the inner try, so no blur filter is added.
                    MagicFrameFragment2.blurFilter = new GPUImageGaussianBlurFilter(Integer.parseInt(task.beans.getBlurValue()));
                    // The blocks always run in this fixed order. Each successful block passes its
                    // object to filterGroup.addFilter in that order.
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.blurFilter);
                } catch (Exception e) { }
                // Placed after the inner try, so a switch that is "ON" counts as an effect even
                // when its filter could not be built. The pass then still goes through the GPU
                // capture, possibly with a group that holds fewer filters, or none.
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getGrayscaleStatus().equals("ON")) {
                try {
                    // Saturation 0.0 removes all colour, giving grayscale; no value is read from
                    // the bean for this effect.
                    MagicFrameFragment2.filterGroup.addFilter(new GPUImageSaturationFilter(0.0f));
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendScreenStatus().equals("ON")) {
                try {
                    // Each blend block decodes its image as ARGB_8888, so the alpha channel is
                    // kept for the opacity mask applied below.
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The path is storage root + "/sys32/.Magic/frames/" + task.directory + "/" +
                    // file name + ".txt"; for directory "d1" and file name "s" it is
                    // <root>/sys32/.Magic/frames/d1/s.txt. The file text is stripped by
                    // readAndStripFile and then Base64-decoded into image bytes.
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendScreenDefaultFile()+".txt"), Base64.DEFAULT);
                    // Sizing the blend image to frameWidth by frameHeight matches the size used
                    // for the layout views and the mask, so all layers line up.
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    // Blend filters are kept on the fragment instance, while the plain effect
                    // filters (blur, pixelation, sepia, sketch, posterize) go into static fields
                    // of MagicFrameFragment2.
                    task.fragment.blendScreenFilter = new GPUImageScreenBlendFilter();
                    // The opacity string must parse as an integer; it and the scaled image go to
                    // applyAlphaMask, and the returned bitmap becomes the filter's second input. A
                    // parse failure skips addFilter, but task.bitmap has already been overwritten.
                    task.fragment.blendScreenFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendScreenOpacity())));
                    // Only reached when decoding, scaling and parsing all succeeded, so a failed
                    // blend leaves no half-built filter in the group.
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendScreenFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getPixelationStatus().equals("ON")) {
                try {
                    MagicFrameFragment2.pixelationFilter = new GPUImagePixelationFilter();
                    // The pixel size is parsed as a float, so "10" and "10.5" both work; a
                    // non-numeric value throws before addFilter and the filter is left out.
                    MagicFrameFragment2.pixelationFilter.setPixel(Float.parseFloat(task.beans.getPixelationValue()));
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.pixelationFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getSepiaStatus().equals("ON")) {
                try {
                    // Intensity 1.0 applies the sepia tone at full strength; the bean gives no
                    // value for it.
                    MagicFrameFragment2.sepiaFilter = new GPUImageSepiaToneFilter(1.0f);
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.sepiaFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getSketchStatus().equals("ON")) {
                try {
                    // Sketch takes no parameter from the bean; only its status switch matters.
                    MagicFrameFragment2.sketchFilter = new GPUImageSketchFilter();
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.sketchFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getPosterizeStatus().equals("ON")) {
                try {
                    // The bean value is the posterize colour-level count and must be an integer
                    // string, for example "4".
                    MagicFrameFragment2.posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(task.beans.getPosterizeValue()));
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.posterizeFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendDifferenceStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Same path rule as the screen blend, with the difference blend's own default
                    // file name.
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendDifferenceDefaultFile()+".txt"), Base64.DEFAULT);
                    // Each blend block overwrites task.bitmap. After run() it holds the image
                    // of the last blend block that got this far.
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendDifferenceFilter = new GPUImageDifferenceBlendFilter();
                    task.fragment.blendDifferenceFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendDifferenceOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendDifferenceFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            // From here the blend blocks differ only in the status, file and opacity getters they
            // call and the filter class they create.
            if (task.beans.getBlendColorBurnStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendColorBurnDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendColorBurnFilter = new GPUImageColorBurnBlendFilter();
                    task.fragment.blendColorBurnFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendColorBurnOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendColorBurnFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendDodgeStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendDodgeDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendDodgeFilter = new GPUImageColorDodgeBlendFilter();
                    task.fragment.blendDodgeFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendDodgeOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendDodgeFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendDarkenStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendDarkenDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendDarkenFilter = new GPUImageDarkenBlendFilter();
                    task.fragment.blendDarkenFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendDarkenOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendDarkenFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            // The getters are called by the names the bean declares, including the "Disolve"
            // spelling.
            if (task.beans.getBlendDisolveStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendDisolveDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendDisolveFilter = new GPUImageDissolveBlendFilter();
                    task.fragment.blendDisolveFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendDisolveOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendDisolveFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendExclusionStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendExclusionDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendExclusionFilter = new GPUImageExclusionBlendFilter();
                    task.fragment.blendExclusionFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendExclusionOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendExclusionFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendHardLightStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendHardLightDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendHardLightFilter = new GPUImageHardLightBlendFilter();
                    task.fragment.blendHardLightFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendHardLightOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendHardLightFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendLightenStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendLightenDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    // The 180 degree rotation followed by a horizontal mirror adds up to a
                    // vertical flip: for a w by h image, the top-left pixel ends up at the
                    // bottom-left. Only the lighten blend image is flipped this way.
                    Matrix matrix = new Matrix();
                    matrix.setRotate(180);
                    // recreate the new Bitmap
                    task.bitmap = Bitmap.createBitmap(task.bitmap, 0, 0, task.bitmap.getWidth(), task.bitmap.getHeight(), matrix, true);
                    // A new Matrix is used so the mirror is not combined with the earlier
                    // rotation; preScale on the old matrix would have applied both again in the
                    // second createBitmap.
                    matrix = new Matrix();
                    matrix.preScale(-1.0f, 1.0f);
                    task.bitmap = Bitmap.createBitmap(task.bitmap, 0, 0, task.bitmap.getWidth(), task.bitmap.getHeight(), matrix, true);
                    task.fragment.blendLightenFilter = new GPUImageLightenBlendFilter();
                    task.fragment.blendLightenFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendLightenOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendLightenFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendAddStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendAddDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendAddFilter = new GPUImageAddBlendFilter();
                    task.fragment.blendAddFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendAddOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendAddFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendDivideStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendDivideDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendDivideFilter = new GPUImageDivideBlendFilter();
                    task.fragment.blendDivideFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendDivideOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendDivideFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendMultiplyStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendMultiplyDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendMultiplyFilter = new GPUImageMultiplyBlendFilter();
                    task.fragment.blendMultiplyFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendMultiplyOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendMultiplyFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendOverlayStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendOverlayDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendOverlayFilter = new GPUImageOverlayBlendFilter();
                    task.fragment.blendOverlayFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendOverlayOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendOverlayFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendColorStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendColorDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendColorFilter = new GPUImageColorBlendFilter();
                    task.fragment.blendColorFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendColorOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendColorFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendHueStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendHueDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendHueFilter = new GPUImageHueBlendFilter();
                    task.fragment.blendHueFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendHueOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendHueFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendSaturationStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendSaturationDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    task.fragment.blendSaturationFilter = new GPUImageSaturationBlendFilter();
                    task.fragment.blendSaturationFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendSaturationOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendSaturationFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendLuminosityStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendLuminosityDefaultFile()+".txt"), Base64.DEFAULT);
                    // This block and the three after it scale with createScaledBitmap and
                    // filtering turned off, rather than through scaleBitmap, so their images are
                    // resampled without bilinear smoothing.
                    task.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
                    task.fragment.blendLuminosityFilter = new GPUImageLuminosityBlendFilter();
                    task.fragment.blendLuminosityFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendLuminosityOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendLuminosityFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendLinearBurnStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendLinearBurnDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
                    task.fragment.blendLinearBurnFilter = new GPUImageLinearBurnBlendFilter();
                    task.fragment.blendLinearBurnFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendLinearBurnOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendLinearBurnFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendSoftLightStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendSoftLightDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
                    task.fragment.blendSoftLightFilter = new GPUImageSoftLightBlendFilter();
                    task.fragment.blendSoftLightFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendSoftLightOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendSoftLightFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (task.beans.getBlendSubtractStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.getBlendSubtractDefaultFile()+".txt"), Base64.DEFAULT);
                    task.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
                    task.fragment.blendSubtractFilter = new GPUImageSubtractBlendFilter();
                    task.fragment.blendSubtractFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(task.bitmap, Integer.parseInt(task.beans.getBlendSubtractOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(task.fragment.blendSubtractFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }


        // False when no status was "ON" or every status read threw; in that case the GPU view is
        // not used for output at all.
        if(isEffectStatus){
            try {

                // The group is set on the GPU view, and the bitmap returned by capture() is then
                // passed to createBitmap. Any exception here returns from run() before a layout is added.
                MagicFrameFragment2.getGpuImageView().setFilter(MagicFrameFragment2.filterGroup);
                // Wrapping capture() in Bitmap.createBitmap gives renderedBitmap its own Bitmap
                // object rather than the one capture() returned.
                renderedBitmap = Bitmap.createBitmap(MagicFrameFragment2.getGpuImageView().capture());
            } catch (Exception e) {
                // Prints the failure and ends the pass; the GPU view, filterGroup, task.beans,
                // task.bitmap and the fragment's filter fields keep the values set above, but no
                // layout is added.
                e.printStackTrace();
                return;
            }
        }else{
            // The same object as ImageCache.originalBitmap, not a copy, so the view below shows
            // the cached original itself.
            renderedBitmap = ImageCache.originalBitmap;
        }

        // Inflated with no parent, so the layout has no parent layout params; sizes are set
        // explicitly on the child views below.
        View layout = MagicFrameFragment2.getHostActivity().getLayoutInflater().inflate(R.layout.mask_raw_layout, null, false);
        ImageView maskImage = layout.findViewById(R.id.imgCroppdImage);
        // The image view gets exactly frameWidth by frameHeight, the same size as the blend images
        // and the mask, so image and mask match pixel for pixel.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MagicFrameFragment2.frameWidth, MagicFrameFragment2.frameHeight);
        maskImage.setLayoutParams(layoutParams);
        maskImage.setAdjustViewBounds(true);

        // A new LayoutParams object is made for the maskable frame, so the two views do not share
        // one params instance.
        MaskableFrameLayout maskableFrameLayout = layout.findViewById(R.id.imgMaskableFrameLayout);
        layoutParams = new FrameLayout.LayoutParams(MagicFrameFragment2.frameWidth, MagicFrameFragment2.frameHeight);
        maskableFrameLayout.setLayoutParams(layoutParams);
        // The drawing cache is built here, before the image and the mask have been set on the
        // views.
        maskableFrameLayout.setDrawingCacheEnabled(true);
        maskableFrameLayout.buildDrawingCache();

        maskImage.setImageBitmap(renderedBitmap);
        // The two cases are kept in step: a filtered image gets no touch handler and the reset
        // control is shown, while an unfiltered image gets a DrawTouchListener and the reset
        // control is hidden.
        if(isEffectStatus){
            // Passing null clears any touch listener the inflated view might carry.
            maskImage.setOnTouchListener(null);
            task.fragment.resetImage.setVisibility(View.VISIBLE);
        }else{
            maskImage.setOnTouchListener(new DrawTouchListener());
            task.fragment.resetImage.setVisibility(View.GONE);
        }

        // The mask is loaded outside any try block: a missing file, bad Base64 or undecodable data
        // throws out of run() (decodeByteArray gives null and the scaling call then fails), and
        // the layout is never added.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Same folder rule as the blend files, but the file name comes from the bean's MaskName
        // field.
        byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + task.directory + "/" + task.beans.MaskName+".txt"), Base64.DEFAULT);
        ImageCache.maskBitmap = BitmapFactory.decodeByteArray(img, 0, img.length, opt);
        // The mask is stretched to the frame size with filtering off, so its edges are resampled
        // without smoothing.
        ImageCache.maskBitmap = Bitmap.createScaledBitmap(ImageCache.maskBitmap,MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
        // The mask drawable is built with the host activity's resources.
        maskableFrameLayout.setMask(new BitmapDrawable(MagicFrameFragment2.getHostActivity().getResources(),ImageCache.maskBitmap));
        // Clears the shared static field once the drawable holds the mask, so ImageCache does not
        // keep it between passes; the drawable keeps its own reference.
        ImageCache.maskBitmap = null;
        // Each successful pass appends one more child; nothing here removes views added by earlier
        // passes.
        MagicFrameFragment2.magicEffectLayout.addView(layout);
    }
}
