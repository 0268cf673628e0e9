/*
 * Turns one mask entry of the first theme into a finished, masked image view for the magic-frame
 * screen. run reads the entry's on/off switches in a fixed order, and each switch set to "ON" adds
 * a GPU filter to the static filterGroup. Before their filter, the blend modes load a Base64
 * overlay from the frame's directory, size it to frameWidth by frameHeight and apply an opacity.
 * When at least one switch was ON, the original image is rendered through the group by the GPU
 * view's capture; otherwise the original bitmap is shown as it is. The result goes into an
 * inflated layout whose mask is read from the same directory, and that layout is appended to
 * magicEffectLayout, with state shared through MagicFrameFragment2 statics, ImageCache bitmaps and
 * the request's beans, bitmap and fragment fields.
 */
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

import static photoframe.magic.MagicFrameFragment2.frameHeight;
import static photoframe.magic.MagicFrameFragment2.frameWidth;
import static photoframe.magic.MagicFrameFragment2.getStorageRoot;
import static photoframe.magic.MagicFrameFragment2.magicEffectLayout;
import static photoframe.magic.MagicFrameFragment2.readAndStripFile;

/**
 * This task builds a filter chain on MagicFrameFragment2.filterGroup from the ON flags of the selected
 * PosterizeBeans. It then renders the base image through the cropped GPU view, or uses it
 * unfiltered, and adds a masked image view to magicEffectLayout.
 */
public class BlendFrameTask implements Runnable {

    /**
     * run writes beans and bitmap on this request and replaces several fields on
     * request.fragment.
     */
    public final MagicFrameFragment2.ThemeRenderTask request;

    /**
     * Only stores the request. Its directory, fragment and beans are read later in run, so the
     * request must carry a fragment and a directory by the time run is called.
     */
    public BlendFrameTask(MagicFrameFragment2.ThemeRenderTask task) {
        this.request = task;
    }

    /**
     * run returns nothing. Its results are side effects on the shared statics, the fragment's
     * filter fields and resetImage, ImageCache.brushBitmap and the children of magicEffectLayout.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void run() {
        // The GPU view is loaded with ImageCache.originalBitmap before any filter is built. The
        // capture further down renders this image, so it must be set first.
        MagicFrameFragment2.getGpuImageView().setImage(Bitmap.createBitmap( ImageCache.originalBitmap));
        // A new group on each run means filters added by an earlier run are not carried over, so
        // only the switches read below decide the chain.
        MagicFrameFragment2.filterGroup =  new GPUImageFilterGroup();
        // This lookup is outside any try. An empty theme list or a maskIndex out of range ends
        // run with an exception before anything is drawn or added.
        request.beans = MagicFrameFragment2.getThemeList().get(0).getArrayList().get(MagicFrameFragment2.maskIndex);
        // isBlend picks the output path once all switches are read. True leads to the GPU capture,
        // no touch listener and a visible resetImage. False keeps the original bitmap, adds
        // DrawTouchListener and hides resetImage.
        boolean isBlend = false;
        // All code For Magic Frame Filter  Start

        try{ if (request.beans.getBlurStatus().equals("ON")){
            // The blur value must be an integer string. If parsing fails, blurFilter keeps its
            // previous object and nothing is passed to filterGroup for blur.
            try{MagicFrameFragment2.blurFilter =  new GPUImageGaussianBlurFilter(Integer.parseInt(request.beans.getBlurValue()));
                // The blur size is the parsed integer widened to float: "5" gives 5.0f, while
                // "2.5" throws before this line.
                MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.blurFilter);
            }catch (Exception e){}
            // This counts as an effect even though only the parse and the addFilter call sit inside the
            // inner try.
            isBlend = true;
        }}catch (Exception e){}

        // Each switch has two tries. The outer one catches a null status, where equals throws and
        // the block is skipped with isBlend unchanged. The inner one catches parse, load and
        // filter errors and still lets isBlend be set. Only the exact, case-sensitive string "ON"
        // turns a switch on.
        try{if (request.beans.getGrayscaleStatus().equals("ON")){
            // Saturation 0.0 strips all color, which gives the grayscale look. This switch has no
            // value of its own in the bean.
            try{MagicFrameFragment2.filterGroup.addFilter(new GPUImageSaturationFilter(0.0f));}catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        // All code For Effect setting Start


        try{if (request.beans.getBlendScreenStatus().equals("ON")){
            // Overlays are decoded as ARGB_8888, so the decoded overlay keeps an alpha channel at
            // 8 bits per channel.
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The overlay file path is root + "/sys32/.Magic/frames/" + directory + "/" + name
                // + ".txt". For example, directory "f1" and name "s" give
                // ".../sys32/.Magic/frames/f1/s.txt". The file holds Base64 text.
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendScreenDefaultFile() + ".txt"), Base64.DEFAULT);
                // The overlay is scaled to frameWidth by frameHeight, the same size the image
                // view and mask get below. bitmap is overwritten by each later enabled
                // blend, so after run it holds the last one loaded.
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                // The new filter is stored on the fragment before setBitmap. If the opacity parse
                // on the next line throws, the field holds this filter without its overlay and it
                // is not added to filterGroup. A fragment field is replaced only when its switch
                // is ON, so an OFF switch leaves whatever an earlier run stored there.
                request.fragment.blendScreenFilter = new GPUImageScreenBlendFilter();
                // Opacity must be an integer string: "70" passes 70 to applyAlphaMask, while "70%"
                // or "0.7" throws and the screen blend is left out of the chain.
                request.fragment.blendScreenFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendScreenOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendScreenFilter);
            }catch (Exception e){}
            // isBlend is set here even if the overlay failed to load. A failed blend therefore
            // still sends run down the GPU path, with whatever filters did make it into the group.
            isBlend = true;
        }}catch (Exception e){}

        try{  if (request.beans.getPixelationStatus().equals("ON")){

            try {
                // The filter object is assigned to the static field before its value is parsed. A
                // bad value still replaces pixelationFilter but leaves it out of filterGroup.
                MagicFrameFragment2.pixelationFilter = new GPUImagePixelationFilter();
                // The pixel size is parsed as a float, so both "10" and "2.5" are accepted, while
                // an empty or null value throws.
                MagicFrameFragment2.pixelationFilter.setPixel(Float.parseFloat(request.beans.getPixelationValue()));
                MagicFrameFragment2.filterGroup.addFilter( MagicFrameFragment2.pixelationFilter);
            }catch (Exception e){}

            isBlend = true;
        }}catch (Exception e){}

        try{  if (request.beans.getSepiaStatus().equals("ON")){
            try{
                // Sepia uses a fixed intensity of 1.0; the bean supplies only its switch.
                MagicFrameFragment2.sepiaFilter =  new GPUImageSepiaToneFilter(1.0f);
                MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.sepiaFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}


        try{if (request.beans.getSketchStatus().equals("ON")){
            try{
                // Sketch has no setting, so turning it on only adds the filter with its defaults.
                MagicFrameFragment2.sketchFilter = new GPUImageSketchFilter();
                MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.sketchFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{
            if (request.beans.getPosterizeStatus().equals("ON")){

                try{
                    // The posterize value is parsed as an integer number of color levels, so "8"
                    // passes 8 and "8.0" throws.
                    MagicFrameFragment2.posterizeFilter =  new GPUImagePosterizeFilter( Integer.parseInt(request.beans.getPosterizeValue()));
                    MagicFrameFragment2.filterGroup.addFilter(MagicFrameFragment2.posterizeFilter);
                }catch (Exception e){}

                isBlend = true;
            }

        }catch (Exception e){}

        // All code For Blending Mode  Start

        try{if (request.beans.getBlendDifferenceStatus().equals("ON")){
            // The blend modes start here, after all the plain effects. The group applies its
            // filters in the order they were added, so a blend works on the already filtered
            // image.
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The overlay name comes from this mode's own DefaultFile getter, so each blend
                // reads its own file from the same directory.
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendDifferenceDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                // From here on, every blend loads its own overlay file, scales it, passes it
                // through applyAlphaMask with its opacity, and stores the result on a fragment field
                // before handing it to filterGroup.
                request.fragment.blendDifferenceFilter = new GPUImageDifferenceBlendFilter();
                // Each mode has its own opacity getter, so the strength of every blend is set on
                // its own.
                request.fragment.blendDifferenceFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendDifferenceOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendDifferenceFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}


        try{if (request.beans.getBlendColorBurnStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendColorBurnDefaultFile() + ".txt"), Base64.DEFAULT);
                // request.bitmap now holds the color burn overlay and the earlier mode's overlay
                // is dropped from it. Each filter has already received the result of
                // applyAlphaMask through setBitmap.
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendColorBurnFilter = new GPUImageColorBurnBlendFilter();
                request.fragment.blendColorBurnFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendColorBurnOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendColorBurnFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}


        try{if (request.beans.getBlendDodgeStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Only the directory and file name change between modes. The root and the
                // "/sys32/.Magic/frames/" segment are the same for every overlay and for the mask.
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendDodgeDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendDodgeFilter =  new GPUImageColorDodgeBlendFilter();
                request.fragment.blendDodgeFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendDodgeOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendDodgeFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendDarkenStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendDarkenDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendDarkenFilter =  new GPUImageDarkenBlendFilter();
                request.fragment.blendDarkenFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendDarkenOpacity())));
                // Darken comes after dodge in the chain, so when both are ON it takes the dodge
                // result as its input.
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendDarkenFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendDisolveStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendDisolveDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendDisolveFilter =  new GPUImageDissolveBlendFilter();
                // A missing opacity gives parseInt a null string, which throws
                // NumberFormatException. The dissolve filter is then left out while isBlend still
                // becomes true.
                request.fragment.blendDisolveFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendDisolveOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendDisolveFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendExclusionStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendExclusionDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendExclusionFilter =  new GPUImageExclusionBlendFilter();
                request.fragment.blendExclusionFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendExclusionOpacity())));
                // Exclusion sits between dissolve and hard light in the chain. Moving this block
                // would change what each of those filters receives as input.
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendExclusionFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendHardLightStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendHardLightDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendHardLightFilter =  new GPUImageHardLightBlendFilter();
                request.fragment.blendHardLightFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendHardLightOpacity())));
                // When this line is reached, the hard light filter has its masked overlay and
                // blendHardLightFilter on the fragment points to the same filter that is in the
                // chain.
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendHardLightFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{
            if (request.beans.getBlendLightenStatus().equals("ON")){
                try{
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendLightenDefaultFile() + ".txt"), Base64.DEFAULT);
                    request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);

                    // Rotating 180 degrees and then mirroring horizontally leaves a vertical flip.
                    // A pixel at (x, y) moves to (w-1-x, h-1-y) and then back to (x, h-1-y), so
                    // the lighten overlay ends up upside down but not mirrored left to right.
                    Matrix rotation = new Matrix();
                    rotation.setRotate(180);

                    // Filtering is on for both transforms. Each call creates a new bitmap from the
                    // previous bitmap.
                    request.bitmap = Bitmap.createBitmap(request.bitmap, 0, 0, request.bitmap.getWidth(), request.bitmap.getHeight(), rotation, true);
                    Matrix mirror = new Matrix();
                    mirror.preScale(-1.0f, 1.0f);
                    request.bitmap = Bitmap.createBitmap(request.bitmap, 0, 0, request.bitmap.getWidth(), request.bitmap.getHeight(), mirror, true);
                    // Only the lighten mode transforms its overlay; every other mode uses it just
                    // as scaled.
                    request.fragment.blendLightenFilter =  new GPUImageLightenBlendFilter();
                    request.fragment.blendLightenFilter.setBitmap( MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendLightenOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendLightenFilter);


                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}


        try{
            if (request.beans.getBlendAddStatus().equals("ON")){
                try{
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendAddDefaultFile() + ".txt"), Base64.DEFAULT);
                    request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                    // Add follows lighten in the chain and uses its overlay untransformed, even
                    // when both come from the same directory.
                    request.fragment.blendAddFilter =  new GPUImageAddBlendFilter();
                    request.fragment.blendAddFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendAddOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendAddFilter);


                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}

        try{if (request.beans.getBlendDivideStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendDivideDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                // Divide, multiply, overlay, color, hue and saturation repeat the same load,
                // scale, mask and add steps. Only the getters and the fragment field change.
                request.fragment.blendDivideFilter =  new GPUImageDivideBlendFilter();
                request.fragment.blendDivideFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendDivideOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendDivideFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendMultiplyStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendMultiplyDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendMultiplyFilter =  new GPUImageMultiplyBlendFilter();
                request.fragment.blendMultiplyFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendMultiplyOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendMultiplyFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendOverlayStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendOverlayDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendOverlayFilter =  new GPUImageOverlayBlendFilter();
                // If both overlay and multiply are ON, overlay works on the multiply result,
                // because the multiply block ran first.
                request.fragment.blendOverlayFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendOverlayOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendOverlayFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendColorStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendColorDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendColorFilter =  new GPUImageColorBlendFilter();
                // The color blend is added before hue and saturation, so those two see its output.
                request.fragment.blendColorFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendColorOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendColorFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendHueStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendHueDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                request.fragment.blendHueFilter =  new GPUImageHueBlendFilter();
                // As in every block, the hue filter object is created even when the opacity parse
                // that follows fails. Only a successful parse lets it reach the group.
                request.fragment.blendHueFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendHueOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendHueFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        try{if (request.beans.getBlendSaturationStatus().equals("ON")){

            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendSaturationDefaultFile() + ".txt"), Base64.DEFAULT);
                request.bitmap = MagicFrameFragment2.scaleBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight);
                // This is a saturation blend with an overlay. It is separate from the grayscale
                // switch, which uses a plain saturation filter at 0.0 and no overlay.
                request.fragment.blendSaturationFilter =  new GPUImageSaturationBlendFilter();
                request.fragment.blendSaturationFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendSaturationOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendSaturationFilter);
            }catch (Exception e){}
            isBlend = true;
        }
        }catch (Exception e){}


        try{
            if (request.beans.getBlendLuminosityStatus().equals("ON")){
                try{
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendLuminosityDefaultFile() + ".txt"), Base64.DEFAULT);
                    // From luminosity on, overlays are scaled with Bitmap.createScaledBitmap and
                    // filtering off, which picks nearest pixels without smoothing. The size is
                    // still frameWidth by frameHeight.
                    request.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight, false);
                    request.fragment.blendLuminosityFilter =  new GPUImageLuminosityBlendFilter();
                    request.fragment.blendLuminosityFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendLuminosityOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendLuminosityFilter);
                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}

        try{
            if (request.beans.getBlendLinearBurnStatus().equals("ON")){
                try{
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendLinearBurnDefaultFile() + ".txt"), Base64.DEFAULT);
                    // Linear burn scales its overlay the same unfiltered way as luminosity.
                    request.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight, false);
                    request.fragment.blendLinearBurnFilter =  new GPUImageLinearBurnBlendFilter();
                    request.fragment.blendLinearBurnFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendLinearBurnOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendLinearBurnFilter);
                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}


        try{
            if (request.beans.getBlendSoftLightStatus().equals("ON")){
                try{
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendSoftLightDefaultFile() + ".txt"), Base64.DEFAULT);
                    // Soft light also uses unfiltered scaling. It is the second to last filter in
                    // the chain.
                    request.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight, false);
                    request.fragment.blendSoftLightFilter =  new GPUImageSoftLightBlendFilter();
                    request.fragment.blendSoftLightFilter.setBitmap(MagicFrameFragment2.applyAlphaMask(request.bitmap, Integer.parseInt(request.beans.getBlendSoftLightOpacity())));
                    MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendSoftLightFilter);
                }catch (Exception e){}
                isBlend = true;
            }
        }catch (Exception e){}

        try{  if (request.beans.getBlendSubtractStatus().equals("ON")){
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                byte[] bytes = Base64.decode(readAndStripFile( getStorageRoot() + "/sys32/.Magic/frames/" +  request.directory + "/" +  request.beans.getBlendSubtractDefaultFile() + ".txt"), Base64.DEFAULT);
                // Subtract is the last filter added, so it works on the result of every filter
                // before it.
                request.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), frameWidth, frameHeight, false);
                request.fragment.blendSubtractFilter =  new GPUImageSubtractBlendFilter();
                request.fragment.blendSubtractFilter.setBitmap( MagicFrameFragment2.applyAlphaMask( request.bitmap, Integer.parseInt( request.beans.getBlendSubtractOpacity())));
                MagicFrameFragment2.filterGroup.addFilter( request.fragment.blendSubtractFilter);
            }catch (Exception e){}
            isBlend = true;
        }}catch (Exception e){}

        // All code For Blending Mode  End

        final Bitmap renderedBitmap;

        // All code For Magic Frame Filter  End

            if (isBlend) {
                try {
                    // setFilter attaches the finished chain, capture returns the rendered image,
                    // and a new bitmap is made from that result.
                    MagicFrameFragment2.getGpuImageView().setFilter(MagicFrameFragment2.filterGroup);
                    renderedBitmap = Bitmap.createBitmap(MagicFrameFragment2.getGpuImageView().capture());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception here prints the stack trace and ends run early. No view is
                    // inflated or added, and resetImage keeps its earlier visibility.
                    return;
                }
            }else{
                // With no switch ON, the image view is given the ImageCache.originalBitmap object
                // itself rather than a copy.
                renderedBitmap = ImageCache.originalBitmap;
            }
            LayoutInflater inflater = MagicFrameFragment2.getHostActivity().getLayoutInflater();
            // Inflating with a null root and attachToRoot false drops the root's own layout
            // params. This is why sizes are set in code below and the view is attached later with
            // addView.
            final View view = inflater.inflate(R.layout.mask_raw_layout, null, false);

            final ImageView imageView = view.findViewById(R.id.imgCroppdImage);
            // Both views come from mask_raw_layout. The maskable layout is given the mask drawable
            // near the end of run.
            MaskableFrameLayout maskableFrameLayout = view.findViewById(R.id.imgMaskableFrameLayout);


            // The image view gets the same frameWidth by frameHeight size as the overlays and the
            // mask, so they line up pixel for pixel.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( frameWidth,  frameHeight);
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);

            // A second params object is created so the image view and the maskable layout do not
            // share one LayoutParams instance.
            params = new FrameLayout.LayoutParams(frameWidth, frameHeight);
            maskableFrameLayout.setLayoutParams(params);
            maskableFrameLayout.setDrawingCacheEnabled(true);
            maskableFrameLayout.buildDrawingCache();


            imageView.setImageBitmap(renderedBitmap);

            if (isBlend) {
                // Setting the listener to null makes sure a blended result takes no drawing
                // touches.
                imageView.setOnTouchListener(null);
                // resetImage belongs to the fragment passed in the request, so its visibility
                // follows the latest run.
                request.fragment.resetImage.setVisibility(View.VISIBLE);
            } else {
                // Only an unfiltered image gets DrawTouchListener, so drawing by touch is possible
                // only when no effect or blend is ON.
                imageView.setOnTouchListener(new DrawTouchListener());
                request.fragment.resetImage.setVisibility(View.GONE);
            }


            // The mask is read from the same directory as the overlays and named by the bean's
            // MaskName. Unlike the overlays, this load is outside any try, so an exception here
            // ends run before addView and the inflated view is not added.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;


            // Logs the full mask path at debug level just before it is read.
            Log.d("byte path ", getStorageRoot() + "/sys32/.Magic/frames/" + request.directory + "/" + request.beans.MaskName + ".txt");
            byte[] bytes = Base64.decode(readAndStripFile(getStorageRoot() + "/sys32/.Magic/frames/" + request.directory + "/" + request.beans.MaskName + ".txt"), Base64.DEFAULT);
            // Concatenating a byte array logs its type and identity hash, not its length or
            // contents.
            Log.e("bytes ",""+bytes);
            ImageCache.brushBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Logs "null" if the data could not be decoded, because decodeByteArray returns null
            // for undecodable input.
            Log.d("smBitmapBrush before", "" + ImageCache.brushBitmap);

            // The mask is scaled to frameWidth by frameHeight, matching the image view and the
            // maskable layout set above.
            ImageCache.brushBitmap = MagicFrameFragment2.scaleBitmap(ImageCache.brushBitmap, frameWidth, frameHeight);

            Log.d("smBitmapBrush after", "" + ImageCache.brushBitmap);
            // Wrapping the mask with the activity's resources lets the drawable use the display's
            // density.
            BitmapDrawable drawable = new BitmapDrawable(MagicFrameFragment2.getHostActivity().getResources(), ImageCache.brushBitmap);
            maskableFrameLayout.setMask(drawable);
            // Clearing the cache field does not affect the mask, because the drawable keeps its
            // own reference to the bitmap. The next run loads the mask again.
            ImageCache.brushBitmap =null;
            // run removes no views, so each call appends one more child to magicEffectLayout.
            magicEffectLayout.addView(view);

    }
}
