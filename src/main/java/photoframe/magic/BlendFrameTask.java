package photoframe.magic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callenia.photoframeeditor.MaskableFrameLayout.MaskableFrameLayout;
import com.callenia.photoframeeditor.R;
import com.callenia.photoframeeditor.beans.PosterizeBeans;
import com.callenia.photoframeeditor.beans.ThemeBeen;

import photoframe.editor.app.touch.DrawTouchListener;
import photoframe.editor.app.util.ImageCache;
import e.a.a.a.a.d0;
import e.a.a.a.a.e0;
import e.a.a.a.a.f0;
import e.a.a.a.a.g0;
import e.a.a.a.a.h0;
import e.a.a.a.a.i0;
import e.a.a.a.a.j0;
import e.a.a.a.a.t;
import e.a.a.a.a.u;
import e.a.a.a.a.v;
import e.a.a.a.a.w;
import e.a.a.a.a.x;
import e.a.a.a.a.y;

import static photoframe.magic.MagicFrameFragment.frameHeight;
import static photoframe.magic.MagicFrameFragment.getSdCardRoot;
import static photoframe.magic.MagicFrameFragment.magicEffectLayout;
import static photoframe.magic.MagicFrameFragment.readFrameFile;
import static photoframe.magic.MagicFrameFragment.screenWidth;

/**
 * This task builds a filter chain on MagicFrameFragment.bannerAd from the ON flags of the selected
 * PosterizeBeans. It then renders the base image through the cropped GPU view, or uses it
 * unfiltered, and adds a masked image view to magicEffectLayout.
 */
public class BlendFrameTask implements Runnable {

    /**
     * run writes currentBean and resultBitmap on this request and replaces several fields on
     * request.fragment.
     */
    public final MagicFrameFragment.ApplyMaskTask request;

    public BlendFrameTask(MagicFrameFragment.ApplyMaskTask task) {
        this.request = task;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void run() {
        // The GPU view is given the base image first, so the filter set at the end applies to this
        // run's image.
        MagicFrameFragment.getCroppedGpuView().setImage(Bitmap.createBitmap( ImageCache.baseBitmap));
        // This is replaced on every run, so nothing an earlier run passed to it is part of this
        // run's filter.
        MagicFrameFragment.bannerAd =  new e.a.a.a.a.n();
        // This lookup is outside any try. An empty theme list or a currentIndex out of range ends
        // run with an exception before anything is drawn or added.
        request.currentBean = (PosterizeBeans)((ThemeBeen) MagicFrameFragment.getThemeList().get(0)).getArrayList().get( MagicFrameFragment.currentIndex);
        // This is set whenever a status reads "ON", even if loading that effect then failed in its
        // inner try. One such flag routes the image through the GPU view, removes touch drawing
        // and shows the reset button.
        boolean isBlend = false;
        // All code For Magic Frame Filter  Start

        try{ if (request.currentBean.getBlurStatus().equals("ON")){
            // The blur value must be an integer string. If parsing fails, maskHelper keeps its
            // previous object and nothing is passed to bannerAd for blur.
            try{MagicFrameFragment.maskHelper =  new e.a.a.a.a.o(Integer.parseInt(request.currentBean.getBlurValue()));
                MagicFrameFragment.bannerAd.l(MagicFrameFragment.maskHelper);
            }catch (Exception e){}
            // This counts as an effect even though only the parse and the l call sit inside the
            // inner try.
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getGrayscaleStatus().equals("ON")){
            try{MagicFrameFragment.bannerAd.l(new e0(0.0f));}catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        // All code For Effect setting Start


        try{if (request.currentBean.getBlendScreenStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The overlay file path is root + "/sys32/.Magic/frames/" + framePath + "/" + name
                // + ".txt". For example, framePath "f1" and name "s" give
                // ".../sys32/.Magic/frames/f1/s.txt". The file holds Base64 text, decoded with
                // flag 0 (DEFAULT).
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendScreenDefaultFile() + ".txt"), 0);
                // The overlay is scaled to screenWidth by frameHeight, the same size the image
                // view and mask get below. resultBitmap is overwritten by each later enabled
                // blend, so after run it holds the last one loaded.
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.maskBean = new f0();
                // The opacity must parse as an int. Otherwise this effect is skipped, but isBlend
                // still becomes true.
                request.fragment.maskBean.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendScreenOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.maskBean);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{  if (request.currentBean.getPixelationStatus().equals("ON")){

            try {
                MagicFrameFragment.filterSetting = new x();
                // The pixelation value is parsed as a float, unlike the integer values used by
                // blur and posterize.
                MagicFrameFragment.filterSetting.l(Float.parseFloat(request.currentBean.getPixelationValue()));
                MagicFrameFragment.bannerAd.l( MagicFrameFragment.filterSetting);
            }catch (Exception e){}

            isBlend = true;
        }}catch (Exception e){}

        try{  if (request.currentBean.getSepiaStatus().equals("ON")){
            try{
                MagicFrameFragment.gpuFilterHolder =  new g0(1.0f);
                MagicFrameFragment.bannerAd.l(MagicFrameFragment.gpuFilterHolder);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}


        try{if (request.currentBean.getSketchStatus().equals("ON")){
            try{
                MagicFrameFragment.animationHelper = new h0();
                MagicFrameFragment.bannerAd.l(MagicFrameFragment.animationHelper);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        // Posterize takes an integer value. A non-integer skips it but still marks the image as
        // blended.
        try{
            if (request.currentBean.getPosterizeStatus().equals("ON")){

                try{
                    MagicFrameFragment.effectSetting =  new y( Integer.parseInt(request.currentBean.getPosterizeValue()));
                    MagicFrameFragment.bannerAd.l(MagicFrameFragment.effectSetting);
                }catch (Exception e){}

                isBlend = true;
            }

        }catch (Exception e){}

        // All code For Blending Mode  Start

        try{if (request.currentBean.getBlendDifferenceStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendDifferenceDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                // From here on, every blend loads its own overlay file, scales it, passes it
                // through tintBitmap with its opacity, and stores the result on a fragment field
                // before handing it to bannerAd.
                request.fragment.blendBean = new e.a.a.a.a.h();
                request.fragment.blendBean.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendDifferenceOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.blendBean);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}


        try{if (request.currentBean.getBlendColorBurnStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendColorBurnDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.curveBean = new e.a.a.a.a.e();
                request.fragment.curveBean.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendColorBurnOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.curveBean);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}


        try{if (request.currentBean.getBlendDodgeStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendColorBurnDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.exposureBean =  new e.a.a.a.a.f();
                request.fragment.exposureBean.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendDodgeOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.exposureBean);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendDarkenStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendDarkenDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.contrastBean =  new e.a.a.a.a.g();
                request.fragment.contrastBean.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendDarkenOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.contrastBean);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendDisolveStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendDisolveDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.lutBean =  new e.a.a.a.a.i();
                request.fragment.lutBean.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendDisolveOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.lutBean);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendExclusionStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendExclusionDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.vignetteBean =  new e.a.a.a.a.k();
                request.fragment.vignetteBean.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendExclusionOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.vignetteBean);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendHeardLightStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendHeardLightDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.lightBean =  new e.a.a.a.a.q();
                request.fragment.lightBean.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendHeardLightOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.lightBean);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{
            if (request.currentBean.getBlendLightenStatus().equals("ON")){
                try{
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendLightenDefaultFile() + ".txt"), 0);
                    request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);

                    // This rotates 180 degrees and then mirrors horizontally, which nets out to a
                    // vertical flip. A point (x, y) in a w by h bitmap goes to (w-x, h-y) and then
                    // to (x, h-y). Only the Lighten overlay gets this flip.
                    Matrix matrix = new Matrix();
                    matrix.setRotate(180);

                    // Filtering is on for both transforms. Each call creates a new bitmap from the
                    // previous resultBitmap.
                    request.resultBitmap = Bitmap.createBitmap(request.resultBitmap, 0, 0, request.resultBitmap.getWidth(), request.resultBitmap.getHeight(), matrix, true);
                    Matrix matrix1 = new Matrix();
                    matrix1.preScale(-1.0f, 1.0f);
                    request.resultBitmap = Bitmap.createBitmap(request.resultBitmap, 0, 0, request.resultBitmap.getWidth(), request.resultBitmap.getHeight(), matrix1, true);
                    request.fragment.hueBean =  new e.a.a.a.a.s();
                    request.fragment.hueBean.l( MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendLightenOpacity())));
                    MagicFrameFragment.bannerAd.l( request.fragment.hueBean);


                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}


        try{
            if (request.currentBean.getBlendAddStatus().equals("ON")){
                try{
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendAddDefaultFile() + ".txt"), 0);
                    request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                    request.fragment.frameCategoryAdapter =  new e.a.a.a.a.c();
                    request.fragment.frameCategoryAdapter.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendAddOpacity())));
                    MagicFrameFragment.bannerAd.l( request.fragment.frameCategoryAdapter);


                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}

        try{if (request.currentBean.getBlendDivideStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendDivideDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.effectHelper =  new e.a.a.a.a.j();
                request.fragment.effectHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendDivideOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.effectHelper);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendMultiplyStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendMultiplyDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.posterizeHelper =  new v();
                request.fragment.posterizeHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendMultiplyOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.posterizeHelper);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendOverlayStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendOverlayDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.curveHelper =  new w();
                request.fragment.curveHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendOverlayOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.curveHelper);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendColorStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendColorDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.sketchHelper =  new e.a.a.a.a.d();
                request.fragment.sketchHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendColorOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.sketchHelper);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendHueStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendHueDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.blurHelper =  new e.a.a.a.a.r();
                request.fragment.blurHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendHueOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.blurHelper);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.currentBean.getBlendSaturationStatus().equals("ON")){

            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendSaturationDefaultFile() + ".txt"), 0);
                request.resultBitmap = MagicFrameFragment.scaleBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight);
                request.fragment.sepiaHelper =  new d0();
                request.fragment.sepiaHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendSaturationOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.sepiaHelper);
            }catch (Exception e){}
            isBlend = true;
        }
        }catch (Exception e){}


        try{
            if (request.currentBean.getBlendLuminosityStatus().equals("ON")){
                try{
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendLuminosityDefaultFile() + ".txt"), 0);
                    // createScaledBitmap with filter false scales without smoothing. The earlier
                    // blends go through scaleBitmap instead.
                    request.resultBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight, false);
                    request.fragment.grayscaleHelper =  new u();
                    request.fragment.grayscaleHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendLuminosityOpacity())));
                    MagicFrameFragment.bannerAd.l( request.fragment.grayscaleHelper);
                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}

        try{
            if (request.currentBean.getBlendLinearBurnStatus().equals("ON")){
                try{
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendLinearBurnDefaultFile() + ".txt"), 0);
                    // This also scales without filtering, like the Luminosity overlay.
                    request.resultBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight, false);
                    request.fragment.monochromeHelper =  new t();
                    request.fragment.monochromeHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendLinearBurnOpacity())));
                    MagicFrameFragment.bannerAd.l( request.fragment.monochromeHelper);
                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}


        try{
            if (request.currentBean.getBlendSoftLightStatus().equals("ON")){
                try{
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendSoftLightDefaultFile() + ".txt"), 0);
                    request.resultBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight, false);
                    request.fragment.pixelationHelper =  new i0();
                    request.fragment.pixelationHelper.l(MagicFrameFragment.tintBitmap(request.resultBitmap, Integer.parseInt(request.currentBean.getBlendSoftLightOpacity())));
                    MagicFrameFragment.bannerAd.l( request.fragment.pixelationHelper);
                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}

        try{  if (request.currentBean.getBlendSubtractStatus().equals("ON")){
            try{
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes2 = Base64.decode(readFrameFile( getSdCardRoot() + "/sys32/.Magic/frames/" +  request.framePath + "/" +  request.currentBean.getBlendSubtractDefaultFile() + ".txt"), 0);
                request.resultBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2), screenWidth, frameHeight, false);
                request.fragment.blendModeHelper =  new j0();
                request.fragment.blendModeHelper.l( MagicFrameFragment.tintBitmap( request.resultBitmap, Integer.parseInt( request.currentBean.getBlendSubtractOpacity())));
                MagicFrameFragment.bannerAd.l( request.fragment.blendModeHelper);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        // All code For Blending Mode  End

        final Bitmap smBitmap;

        // All code For Magic Frame Filter  End

            if (isBlend) {
                // If setting the filter or reading the result throws, run returns here. No view is
                // added and the reset button is left as it was.
                try {
                    MagicFrameFragment.getCroppedGpuView().setFilter(MagicFrameFragment.bannerAd);
                    // This is read back only after setFilter, so the bitmap reflects every effect
                    // added above.
                    smBitmap = Bitmap.createBitmap(MagicFrameFragment.getCroppedGpuView().a());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }else{
                // With no effect on, the cached base image is shown as is.
                smBitmap = ImageCache.baseBitmap;
            }
            LayoutInflater inflater = MagicFrameFragment.getHostActivity().getLayoutInflater();
            // Because it is inflated with a null root, the root's layout_ attributes are not
            // applied. That is why the sizes are set in code below.
            final View view22 = inflater.inflate(R.layout.mask_raw_layout, null, false);

            final ImageView ai = view22.findViewById(R.id.imgCroppdImage);
            MaskableFrameLayout maskableFrameLayout2 = view22.findViewById(R.id.imgMaskableFrameLayout);


            // The image view gets the same screenWidth by frameHeight size as the overlays and the
            // mask, so they line up pixel for pixel.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams( screenWidth,  frameHeight);
            ai.setLayoutParams(params1);
            ai.setAdjustViewBounds(true);

            params1 = new FrameLayout.LayoutParams(screenWidth, frameHeight);
            maskableFrameLayout2.setLayoutParams(params1);
            // The drawing cache is enabled on the maskable layout before the image and mask are
            // set on it.
            maskableFrameLayout2.setDrawingCacheEnabled(true);
            maskableFrameLayout2.buildDrawingCache();


            ai.setImageBitmap(smBitmap);

            // A blended result is display-only and can be reset. Only the plain image accepts
            // drawing through DrawTouchListener.
            if (isBlend) {
                ai.setOnTouchListener(null);
                // resetButton belongs to the fragment passed in the request, so its visibility
                // follows the latest run.
                request.fragment.resetButton.setVisibility(View.VISIBLE);
            } else {
                ai.setOnTouchListener(new DrawTouchListener());
                request.fragment.resetButton.setVisibility(View.GONE);
            }


            // The mask is decoded as ARGB_8888, the same config the overlays use.
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;


            Log.d("byte path ", new StringBuilder("").append(getSdCardRoot()).append("/sys32/.Magic/").append("frames/").append(request.framePath).append("/").append(request.currentBean.MaskName).append(".txt").toString());
            // The mask comes from the same frames directory, named by MaskName. This read and
            // decode are outside any try, so a missing or unreadable mask file ends run before the
            // view is added.
            byte[] bytes2 = Base64.decode(readFrameFile(getSdCardRoot() + "/sys32/.Magic/frames/" + request.framePath + "/" + request.currentBean.MaskName + ".txt"), Base64.DEFAULT);
            Log.e("bytes ",""+bytes2);
            ImageCache.brushBitmap = BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options2);
            Log.d("smBitmapBrush before",new StringBuilder("").append(ImageCache.brushBitmap).toString());

            // The mask is scaled to the frame size so it covers the image view exactly.
            ImageCache.brushBitmap = MagicFrameFragment.scaleBitmap(ImageCache.brushBitmap, screenWidth, frameHeight);

            Log.d("smBitmapBrush after",new StringBuilder("").append(ImageCache.brushBitmap).toString());
            // The drawable is built with the host activity's resources so the mask bitmap is
            // scaled for that screen's density.
            BitmapDrawable drawable = new BitmapDrawable(MagicFrameFragment.getHostActivity().getResources(), ImageCache.brushBitmap);
            maskableFrameLayout2.setMask(drawable);
            // The static field is cleared once the drawable holds the bitmap, so ImageCache does
            // not keep the mask alive between runs.
            ImageCache.brushBitmap =null;
            // The view is added only after its image and mask are set. This method only adds and
            // never removes an earlier child of magicEffectLayout.
            magicEffectLayout.addView(view22);

    }
}
