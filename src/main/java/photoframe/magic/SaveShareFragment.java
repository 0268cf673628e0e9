/*
 * Writes the finished image to external storage in the background, then offers it to share apps.
 * onCreateView sets the static context, starts SaveTask, binds the four share buttons and shows
 * the same bitmap as a preview. SaveTask shows a blocking progress dialog while saveBitmap
 * compresses and writes the file, and savedFile is the hand-off to onClick. Each click builds an
 * ACTION_SEND intent around savedFile and either targets one app package or opens a chooser.
 */
package photoframe.magic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.callenia.photoframeeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.ImageCache;

/**
 * Saves ImageCache.finalImage as a JPEG as soon as the view is created, then shares that file through
 * the four buttons.
 */
public class SaveShareFragment extends Fragment implements View.OnClickListener
{

    public SaveTask saveTask;
    public Typeface headerTypeface;
    /**
     * Written on the background thread by saveBitmap and read on the UI thread by onClick; it is
     * null until a write succeeds.
     */
    public File savedFile;
    public ImageView ivFacebook;
    public ImageView ivInstagram;
    public ImageView ivMore;
    public ImageView ivWhatsapp;
    /**
     * Static, so SaveTask's callbacks reach the dialog created in onPreExecute; onPostExecute
     * dismisses it.
     */
    public static ProgressDialog progressDialog;
    public ImageView ivPreview;
    /**
     * Static context for the dialog; it must be set before saveTask.execute() runs.
     */
    public static Context context = null;

    public SaveShareFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_saveandshare, container, false);
        // Must come before saveTask.execute(), because onPreExecute runs on this thread inside
        // execute and builds the dialog from context.
        context = getActivity();
        AdHelper.init(getActivity());
        headerTypeface = Typeface.createFromAsset(getActivity().getAssets(), "CapricaScriptUprightPersonalUse.ttf");
        TextView tvHeader = view.findViewById(R.id.txtHeaderName);
        tvHeader.setTypeface(headerTypeface);
        tvHeader.setText("Share Photo");
        saveTask = new SaveTask();
        // The save starts before the views are bound. The preview below shows the same
        // ImageCache.finalImage while it is written.
        saveTask.execute();
        try
        {
            bindViews(view);
            ivPreview.setImageBitmap(ImageCache.finalImage);
        }
        catch (Exception e) { e.printStackTrace(); }
        setHasOptionsMenu(true);
        return view;
    }
    public void bindViews(View view)
    {
        ivFacebook = view.findViewById(R.id.iv_facebook);
        ivFacebook.setOnClickListener(this);
        ivWhatsapp = view.findViewById(R.id.iv_whatsapp);
        ivWhatsapp.setOnClickListener(this);
        ivInstagram = view.findViewById(R.id.iv_instagram);
        ivInstagram.setOnClickListener(this);
        ivMore = view.findViewById(R.id.iv_more);
        ivMore.setOnClickListener(this);
        ivPreview = view.findViewById(R.id.share_img);
    }
    public void saveBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format)
    {
        try
        {
            // Files go to Magic/Gallery under the external storage root; mkdirs creates any
            // missing parent folders.
            String storageRoot = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fileOutputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole image is compressed at quality 100 into memory first, so the file is
            // opened only after encoding finishes.
            bitmap.compress(format, 100, byteArrayOutputStream);
            File file = new File(storageRoot + "/Magic/Gallery/");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, fileName);
            try
            {
                file.createNewFile();
            }
            catch (IOException iOException)
            {
                iOException.printStackTrace();
            }
            try
            {
                fileOutputStream = new FileOutputStream(file);
            }
            catch (FileNotFoundException fileNotFoundException)
            {
                fileNotFoundException.printStackTrace();
            }
            // If the stream could not be opened it is still null here: the write throws
            // NullPointerException, the outer catch swallows it and savedFile stays unset. A null
            // bitmap at compress ends the same way.
            try
            {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.close();
                // savedFile is set only once the bytes have landed, so sharing never points at a
                // missing or partial file.
                this.savedFile=file;
                Log.e("Success", "Final Image Saved - " + fileName);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                try { fileOutputStream.close(); } catch (IOException ignored) { }
            }
        }
        catch (NullPointerException e) {}

    }
    /**
     * Runs saveBitmap off the UI thread; the non-cancelable dialog from onPreExecute keeps the
     * share buttons out of reach until onPostExecute dismisses it.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {
        SaveTask() {}

        @Override
        public Void doInBackground(Void... params) {
            try {
                Random random = new Random();
                // The name suffix is 1000000 plus nextInt(4000001), giving 1000000 to 5000000
                // inclusive: a draw of 0 names photox_1000000.jpg and 4000000 names
                // photox_5000000.jpg. Names are not checked for reuse, so a repeated draw
                // overwrites the earlier file.
                saveBitmap(ImageCache.finalImage, "photox_" + (random.nextInt(4000001) + 1000000) + ".jpg", Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing was saved, so there is nothing to share.
        if (savedFile == null) {
            Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }
        // empty VM policy so the file:// URI below can be shared
        // Replaces the process-wide VM policy on every click, not just for this share.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
        // default is listed first but only applies to ids that match no case; each of the four
        // bound buttons has its own case.
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_whatsapp:
                try {
                    // Targeting one package makes startActivity throw when no app in it accepts
                    // the intent, and the catch turns that into a toast.
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                    break;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "WhatsApp doesn't installed!", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.iv_more:
                // No package is set here, so the system chooser lists the apps that accept the
                // intent.
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                    break;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Instagram doesn't installed!", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.iv_facebook:
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                    break;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Facebook doesn't installed!", Toast.LENGTH_LONG).show();
                    break;
                }
        }

    }
}
