/*
 * Stand-in for uCrop's crop screen (uCrop is not served): a small working crop with no user
 * interface. It crops the input image centred to the requested ratio, writes it to the output Uri
 * and finishes at once with that Uri, or with result code 96 and the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCropActivity extends Activity {

    public static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Uri outputUri = extras.getParcelable("com.yalantis.ucrop.OutputUri");
        try {
            Bitmap cropped = crop(readImage(extras.getParcelable("com.yalantis.ucrop.InputUri")), ratio(extras));
            if (outputUri == null) {
                throw new IllegalArgumentException("Output Uri must be set");
            }
            String format = extras.getString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
            try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
                if (out == null) {
                    throw new IOException("Cannot write " + outputUri);
                }
                cropped.compress(Bitmap.CompressFormat.valueOf(format), extras.getInt("com.yalantis.ucrop.CompressionQuality", 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", outputUri));
        } catch (Exception | OutOfMemoryError e) {
            setResult(RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }

    private Bitmap readImage(Uri inputUri) throws IOException {
        if (inputUri == null) {
            throw new IllegalArgumentException("Input Uri must be set");
        }
        try (InputStream in = getContentResolver().openInputStream(inputUri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot read an image from " + inputUri);
            }
            return bitmap;
        }
    }

    /**
     * The requested width / height ratio, or 0 for the whole image (none asked, or free style).
     */
    static float ratio(Bundle extras) {
        if (extras.getBoolean("com.yalantis.ucrop.FreeStyleCrop", false)) {
            return 0;
        }
        float x = extras.getFloat("com.yalantis.ucrop.AspectRatioX", 0);
        float y = extras.getFloat("com.yalantis.ucrop.AspectRatioY", 0);
        ArrayList<AspectRatio> options = extras.getParcelableArrayList("com.yalantis.ucrop.AspectRatioOptions");
        int selected = extras.getInt("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
        if ((x <= 0 || y <= 0) && options != null && selected >= 0 && selected < options.size()) {
            x = options.get(selected).getAspectRatioX();
            y = options.get(selected).getAspectRatioY();
        }
        return x > 0 && y > 0 ? x / y : 0;
    }

    /**
     * The largest centred part of the image with the given width / height ratio.
     */
    static Bitmap crop(Bitmap image, float ratio) {
        if (ratio <= 0) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        return Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
    }
}
