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
 * Runnable that builds the effect chain for the selected entry of the first theme, renders the
 * photo through it, and adds a masked image layout to magicEffectLayout. It reads and writes
 * static state on MagicFrameFragment2 and ImageCache, so two runs must not overlap.
 */
public class FrameRenderer implements Runnable{

    /**
     * Shared with the task. run() overwrites its beans and bitmap fields and assigns the blend
     * fields on its fragment.
     */
    public final MagicFrameFragment2.ThemeRenderTask context;

    public FrameRenderer(MagicFrameFragment2.ThemeRenderTask context) {
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void run() {
        Bitmap usedBitamp;
        // The photo view is always reset to the cached original first. Effects therefore never
        // stack across runs.
        MagicFrameFragment2.getGpuImageView().setImage(Bitmap.createBitmap(ImageCache.originalBitmap));
        // A fresh group on every run, so only the effects enabled on this entry reach it.
        MagicFrameFragment2.filterGroup = new GPUImageFilterGroup();
        // A frame whose definition could not be read has no theme: nothing is added to the layout.
        if (MagicFrameFragment2.getThemeList().isEmpty()) {
            return;
        }
        // Always theme 0, entry maskIndex. This is outside any try block: an out-of-range index
        // throws here.
        context.beans = MagicFrameFragment2.getThemeList().get(0).getArrayList().get(MagicFrameFragment2.maskIndex);
        // set once any effect of the theme is switched on, even if building its filter failed
        boolean isEffectStatus = false;
        // The outer try catches a null status string, because equals on null throws. The effect is
        // then skipped and does not count toward isEffectStatus. The inner try catches parse, read
        // and decode failures after the effect has already counted.
        try {
            // Exact, case-sensitive match. "on" or "On" leaves the effect off.
            if (context.beans.getBlurStatus().equals("ON")) {
                try {
                    // Integer.parseInt accepts only whole numbers. "5" works, but "5.0" throws
                    // NumberFormatException, which drops the blur while isEffectStatus still
                    // becomes true.
                    MagicFrameFragment2.blurFilter = new GPUImageGaussianBlurFilter(Integer.parseInt(context.beans.getBlurValue()));
                    // The blocks always run in this fixed order. Each successful block passes its
                    // object to filterGroup.addFilter in that order.
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.blurFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getGrayscaleStatus().equals("ON")) {
                try {
                    // No static field keeps this object, unlike blur, pixelation, sepia, sketch
                    // and posterize. Those fields are reassigned only when their effect is ON, and
                    // otherwise keep the object from an earlier run.
                    MagicFrameFragment2.filterGroup.addFilter(new GPUImageSaturationFilter(0.0f));
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendScreenStatus().equals("ON")) {
                try {
                    // ARGB_8888 asks the decoder for 8 bits per channel, alpha included, instead
                    // of a config of its own choosing.
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendScreenDefaultFile()+".txt"), Base64.DEFAULT);
                    // Every blend image is fitted to frameWidth x frameHeight, the same size used
                    // for the mask and views below.
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendScreenBean = new GPUImageScreenBlendFilter();
                    // The opacity string must parse as an int, or this blend is skipped.
                    context.fragment.blendScreenBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendScreenOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendScreenBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getPixelationStatus().equals("ON")) {
                try {
                    MagicFrameFragment2.pixelationFilter = new GPUImagePixelationFilter();
                    // Unlike blur and posterize, this value goes through Float.parseFloat, so
                    // "2.5" is accepted here.
                    MagicFrameFragment2.pixelationFilter.setPixel(Float.parseFloat(context.beans.getPixelationValue()));
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.pixelationFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getSepiaStatus().equals("ON")) {
                try {
                    MagicFrameFragment2.sepiaFilter = new GPUImageSepiaToneFilter(1.0f);
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.sepiaFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getSketchStatus().equals("ON")) {
                try {
                    MagicFrameFragment2.sketchFilter = new GPUImageSketchFilter();
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.sketchFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getPosterizeStatus().equals("ON")) {
                try {
                    MagicFrameFragment2.posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(context.beans.getPosterizeValue()));
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.posterizeFilter);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendDifferenceStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendDifferenceDefaultFile()+".txt"), Base64.DEFAULT);
                    // Each blend block overwrites context.bitmap. After run() it holds the image
                    // of the last blend block that got this far.
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendDifferenceBean = new GPUImageDifferenceBlendFilter();
                    context.fragment.blendDifferenceBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendDifferenceOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendDifferenceBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendColorBurnStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendColorBurnDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendColorBurnBean = new GPUImageColorBurnBlendFilter();
                    context.fragment.blendColorBurnBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendColorBurnOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendColorBurnBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendDodgeStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendDodgeDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendDodgeBean = new GPUImageColorDodgeBlendFilter();
                    context.fragment.blendDodgeBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendDodgeOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendDodgeBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendDarkenStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendDarkenDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendDarkenBean = new GPUImageDarkenBlendFilter();
                    context.fragment.blendDarkenBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendDarkenOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendDarkenBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendDisolveStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendDisolveDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendDisolveBean = new GPUImageDissolveBlendFilter();
                    context.fragment.blendDisolveBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendDisolveOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendDisolveBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendExclusionStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendExclusionDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendExclusionBean = new GPUImageExclusionBlendFilter();
                    context.fragment.blendExclusionBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendExclusionOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendExclusionBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendHeardLightStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendHeardLightDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendHeardLightBean = new GPUImageHardLightBlendFilter();
                    context.fragment.blendHeardLightBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendHeardLightOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendHeardLightBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendLightenStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendLightenDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    // Rotating by 180 and then mirroring left to right nets a vertical flip. In a
                    // 100x50 bitmap, pixel (10, 5) goes to (90, 44), then to (10, 44), so x is
                    // kept and y becomes 49 - y. Only the lighten blend gets this step.
                    Matrix matrix = new Matrix();
                    matrix.setRotate(180);
                    // recreate the new Bitmap
                    context.bitmap = Bitmap.createBitmap(context.bitmap, 0, 0, context.bitmap.getWidth(), context.bitmap.getHeight(), matrix, true);
                    matrix = new Matrix();
                    matrix.preScale(-1.0f, 1.0f);
                    context.bitmap = Bitmap.createBitmap(context.bitmap, 0, 0, context.bitmap.getWidth(), context.bitmap.getHeight(), matrix, true);
                    context.fragment.blendLightenBean = new GPUImageLightenBlendFilter();
                    context.fragment.blendLightenBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendLightenOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendLightenBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendAddStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendAddDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendAddBean = new GPUImageAddBlendFilter();
                    context.fragment.blendAddBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendAddOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendAddBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendDivideStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendDivideDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendDivideBean = new GPUImageDivideBlendFilter();
                    context.fragment.blendDivideBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendDivideOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendDivideBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendMultiplyStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendMultiplyDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendMultiplyBean = new GPUImageMultiplyBlendFilter();
                    context.fragment.blendMultiplyBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendMultiplyOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendMultiplyBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendOverlayStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendOverlayDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendOverlayBean = new GPUImageOverlayBlendFilter();
                    context.fragment.blendOverlayBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendOverlayOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendOverlayBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendColorStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendColorDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendColorBean = new GPUImageColorBlendFilter();
                    context.fragment.blendColorBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendColorOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendColorBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendHueStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendHueDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendHueBean = new GPUImageHueBlendFilter();
                    context.fragment.blendHueBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendHueOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendHueBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendSaturationStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendSaturationDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight);
                    context.fragment.blendSaturationBean = new GPUImageSaturationBlendFilter();
                    context.fragment.blendSaturationBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendSaturationOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendSaturationBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendLuminosityStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendLuminosityDefaultFile()+".txt"), Base64.DEFAULT);
                    // Unlike the blocks above, this one and the three that follow scale with
                    // createScaledBitmap, filter = false. That means nearest-neighbour sampling
                    // stretched to exactly frameWidth x frameHeight, whatever the source aspect
                    // ratio.
                    context.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
                    context.fragment.blendLuminosityBean = new GPUImageLuminosityBlendFilter();
                    context.fragment.blendLuminosityBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendLuminosityOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendLuminosityBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendLinearBurnStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendLinearBurnDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
                    context.fragment.blendLinearBurnBean = new GPUImageLinearBurnBlendFilter();
                    context.fragment.blendLinearBurnBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendLinearBurnOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendLinearBurnBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendSoftLightStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendSoftLightDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
                    context.fragment.blendSoftLightBean = new GPUImageSoftLightBlendFilter();
                    context.fragment.blendSoftLightBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendSoftLightOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendSoftLightBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }

        try {
            if (context.beans.getBlendSubtractStatus().equals("ON")) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.getBlendSubtractDefaultFile()+".txt"), Base64.DEFAULT);
                    context.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(img, 0, img.length, opt),MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
                    context.fragment.blendSubtractBean = new GPUImageSubtractBlendFilter();
                    context.fragment.blendSubtractBean.setBitmap(MagicFrameFragment2.applyAlphaMask(context.bitmap, Integer.parseInt(context.beans.getBlendSubtractOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter(context.fragment.blendSubtractBean);
                } catch (Exception e) { }
                isEffectStatus = true;
            }
        } catch (Exception e) { }


        // True if at least one status was "ON", even if every filter failed to build. The GPU view
        // then renders whatever group was built, possibly an empty one.
        if(isEffectStatus){
            try {

                // The group is set on the GPU view, and the bitmap returned by capture() is then
                // passed to createBitmap. Any exception here returns from run() before a layout is added.
                MagicFrameFragment2.getGpuImageView().setFilter(MagicFrameFragment2.filterGroup);
                usedBitamp = Bitmap.createBitmap(MagicFrameFragment2.getGpuImageView().capture());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }else{
            // With no effect switched on, the cached original is shown as is and the GPU view is
            // not read back.
            usedBitamp = ImageCache.originalBitmap;
        }

        // Inflated without a parent, so the root's XML layout_ attributes are not applied. The
        // sizes of the image and maskable layout are set in code below.
        View layout = MagicFrameFragment2.getHostActivity().getLayoutInflater().inflate(R.layout.mask_raw_layout, null, false);
        ImageView maskImage = layout.findViewById(R.id.imgCroppdImage);
        // The image view is fixed to the frame size, matching the scaled blend and mask bitmaps.
        FrameLayout.LayoutParams lap = new FrameLayout.LayoutParams(MagicFrameFragment2.frameWidth, MagicFrameFragment2.frameHeight);
        maskImage.setLayoutParams(lap);
        maskImage.setAdjustViewBounds(true);

        // Gets a LayoutParams object of its own rather than reusing the image view's.
        MaskableFrameLayout maskableFrameLayout = layout.findViewById(R.id.imgMaskableFrameLayout);
        lap = new FrameLayout.LayoutParams(MagicFrameFragment2.frameWidth, MagicFrameFragment2.frameHeight);
        maskableFrameLayout.setLayoutParams(lap);
        maskableFrameLayout.setDrawingCacheEnabled(true);
        maskableFrameLayout.buildDrawingCache();

        maskImage.setImageBitmap(usedBitamp);
        // Touch drawing is only enabled on the unfiltered original. With effects, the listener is
        // cleared and the reset control is shown; without them, the reverse.
        if(isEffectStatus){
            maskImage.setOnTouchListener(null);
            context.fragment.resetImage.setVisibility(View.VISIBLE);
        }else{
            maskImage.setOnTouchListener(new DrawTouchListener());
            context.fragment.resetImage.setVisibility(View.GONE);
        }

        // The mask is loaded outside any try block. A missing file or bad Base64 throws out of
        // run(), and undecodable bytes give a null bitmap, so createScaledBitmap below throws. In
        // both cases the layout is never added.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The mask file name comes from the entry's MaskName, looked up in the same directory as
        // the blend images.
        byte[] img = Base64.decode(MagicFrameFragment2.readAndStripFile(MagicFrameFragment2.getStorageRoot() + "/sys32/.Magic/frames/" + context.directory + "/" + context.beans.MaskName+".txt"), Base64.DEFAULT);
        ImageCache.maskBitmap = BitmapFactory.decodeByteArray(img, 0, img.length, opt);
        // Nearest-neighbour scaling, filter = false, to exactly frameWidth x frameHeight. Mask
        // edges keep hard pixel steps and are not blended.
        ImageCache.maskBitmap = Bitmap.createScaledBitmap(ImageCache.maskBitmap,MagicFrameFragment2.frameWidth,MagicFrameFragment2.frameHeight,false);
        maskableFrameLayout.setMask(new BitmapDrawable(MagicFrameFragment2.getHostActivity().getResources(),ImageCache.maskBitmap));
        // The drawable keeps its own reference to the mask bitmap, so clearing the static field
        // does not remove the mask from the layout.
        ImageCache.maskBitmap = null;
        // Each run adds one more child. Earlier layouts stay in magicEffectLayout unless they are
        // removed elsewhere.
        MagicFrameFragment2.magicEffectLayout.addView(layout);
    }
}
