/*
 * Shows one saved image and lets the user share it. onCreate reads the "FileName" extra, sets the
 * header, binds the four share buttons and loads the image from the external-storage folder
 * Magic/Gallery. bindViews must run before loadImage because loadImage writes to previewImage.
 * Every button builds the same ACTION_SEND intent, with a store link as text and the file Uri as
 * the stream. Three buttons limit it to one app package and show a toast if no activity accepts
 * it; the fourth opens a chooser.
 */
package com.callenia.photoframeeditor.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.photoframeeditor.R;

import activities.ShareImageRunnable;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {
    public String fileName;
    public ImageView previewImage;
    public ImageView moreButton;
    public File sharedFile;
    public ImageView facebookButton;
    public ImageView instagramButton;
    public ImageView whatsappButton;
    public Intent intent;
    /**
     * Static, reassigned by each new instance in onCreate.
     */
    public static Context appContext;
    public Typeface typeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveandshare);
        appContext = ShareImageActivity.this;
        intent = getIntent();
        fileName = intent.getStringExtra("FileName");
        typeface = Typeface.createFromAsset(getAssets(), "CapricaScriptUprightPersonalUse.ttf");
        TextView textView = findViewById(R.id.txtHeaderName);
        textView.setTypeface(this.typeface);
        textView.setText("Share Photo");
        // Any exception from binding or loading is only logged, which can leave the screen without
        // a preview.
        try {
            bindViews();
            loadImage(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindViews() {
        this.facebookButton = findViewById(R.id.iv_facebook);
        this.facebookButton.setOnClickListener(this);
        this.whatsappButton = findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.instagramButton = findViewById(R.id.iv_instagram);
        this.instagramButton.setOnClickListener(this);
        this.moreButton = findViewById(R.id.iv_more);
        this.moreButton.setOnClickListener(this);
        previewImage = findViewById(R.id.share_img);
    }

    @Override
    public void onClick(View v) {
        // The named file was not found, so there is nothing to share.
        if (this.sharedFile == null) {
            Toast.makeText(ShareImageActivity.this, "Image not found", Toast.LENGTH_LONG).show();
            return;
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The text extra is a store-page link built from this app's own package name.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.sharedFile));

        switch (v.getId()) {
            case R.id.iv_facebook:
                try {
                    // If that package is missing or cannot take the intent, startActivity throws
                    // ActivityNotFoundException, which is caught here and turned into a toast.
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareImageActivity.this, "Facebook doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_more:
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
            case R.id.iv_whatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareImageActivity.this, "WhatsApp doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareImageActivity.this, "Instagram doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public final void loadImage(String name) {
        // If the extra was absent, name is null and the path ends in the text "null".
        File file = new File(Environment.getExternalStorageDirectory() + "/Magic/Gallery/" + name);
        // When the file is missing, sharedFile stays null and every share button only shows the
        // "Image not found" toast.
        if (file.exists()) {
            this.sharedFile = file;
            previewImage.setImageURI(Uri.fromFile(file));
        }
        try {

            // The runnable is posted after 1000 ms on the calling thread's looper, here the main
            // thread, whether or not the file was found.
            new Handler().postDelayed(new ShareImageRunnable(), 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ProgressDialog getLoadingDialog() {
        return null;
    }

}
