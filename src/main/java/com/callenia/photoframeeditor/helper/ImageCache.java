package com.callenia.photoframeeditor.helper;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * Bitmaps and values handed from one screen to the next.
 */
public class ImageCache {

    /** The cropped photo: shown under the frame while editing and rendered by every mask. */
    public static Bitmap originalBitmap;
    /** The framed picture that SaveShareFragment saves and shares. */
    public static Bitmap finalImage;
    /** The frame kind picked on a grid screen: "MagicEffect" or "LightLikes". */
    public static String effectName;

    /** Scratch slots of CategoryLikeGridViewActivity, LightLikesGridViewActivity, FrameRenderer and BlendFrameTask. */
    public static Bitmap currentBitmap, bitmap, maskBitmap, brushBitmap;

    /**
     * True when the file name exists in the folder path, taken under external storage.
     */
    public static boolean isCached(String path, String name) {
        return new File(Environment.getExternalStorageDirectory() + path + "/" + name).exists();
    }
}
