/*
 * Hosts the frame editor screen: onCreate records the activity in a static field, initializes ads
 * and puts MagicFrameFragment2 into the main container. Back presses never close the screen
 * directly. They open a confirmation dialog whose text and YES action depend on whether
 * SaveShareFragment is the current fragment. YES either reopens this screen with the photo URI
 * kept in preferences, or finishes this screen and MainActivity and starts a fresh MainActivity.
 * NO shows an interstitial ad, and low memory also ends this screen and returns to MainActivity.
 */
package com.callenia.photoframeeditor.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.callenia.photoframeeditor.R;
import com.callenia.photoframeeditor.activities.MainActivity;

import photoframe.magic.MagicFrameFragment2;
import photoframe.magic.SaveShareFragment;
import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.ImageCache;
import com.callenia.photoframeeditor.helper.PrefsHelper;

/**
 * Shows the frame editor, MagicFrameFragment2, in R.id.MainContainer for either frame kind.
 */
public class MagicEffectFrameActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the instance being
     * destroyed, so a newer screen's reference survives an older screen's destruction.
     */
    public static AppCompatActivity instance;
    public PrefsHelper prefHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_magiceffectfram);

        instance = this;

        AdHelper.init(this);

        FragmentTransaction fragmentTransaction;

        // ImageCache.effectName must be non-null here. "MagicEffect" (the Magic frames grid) and
        // every other kind, such as "LightLikes" (Photo and Bokeh frames), open MagicFrameFragment2.
        if (ImageCache.effectName.equals("MagicEffect")) {
            Log.d("MagicEffect","Yes");
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.MainContainer, new MagicFrameFragment2());
            fragmentTransaction.commit();

        } else {
            Log.d("MagicEffect","No");
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.MainContainer, new MagicFrameFragment2());
            fragmentTransaction.commit();
        }

    }

    public static void openWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, MagicEffectFrameActivity.class);
        // The URI is attached as the new screen's intent data.
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference goes with the screen, so it does not keep a finished one alive.
        if (instance == this) {
            instance = null;
        }
    }

     @Override
    public void onLowMemory() {
        super.onLowMemory();
        // finish only schedules destruction, so instance still points at this activity when it
        // serves as the context of the MainActivity intent below.
        finish();
        System.gc();
        startActivity(new Intent(MagicEffectFrameActivity.instance, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving through the back key depends on the
        // dialog's YES button.
        SweetAlertDialog sweetAlertDialog;
        // The save-and-share step gets its own warning; any other fragment in the container gets
        // the unsaved-image warning.
        if (getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof SaveShareFragment) {

             sweetAlertDialog = new SweetAlertDialog(MagicEffectFrameActivity.this);

            sweetAlertDialog.setTitleText("Are you sure ?");

            sweetAlertDialog.setContentText("Want to Exit without sharing !");
            sweetAlertDialog.setCancelText("NO");
            sweetAlertDialog.setConfirmText("YES");

            sweetAlertDialog.showCancelButton(true);

            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    // NO keeps the user on this screen after showing an interstitial ad.
                    AdHelper.showInterstitial();
                    dialog.dismiss();
                }

            });

            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {

                    // A photo URI must be stored under photoUriKey, since Uri.parse otherwise
                    // receives the null default.
                    prefHelper = new PrefsHelper(MagicEffectFrameActivity.this);
                    MagicEffectFrameActivity.this.finish();

                    openWithUri(MagicEffectFrameActivity.this,
                            Uri.parse(prefHelper.preferences.getString(prefHelper.photoUriKey, null)));

                }
            });
        } else {

             sweetAlertDialog = new SweetAlertDialog(MagicEffectFrameActivity.this);

            sweetAlertDialog.setTitleText("Are you sure?");

            sweetAlertDialog.setContentText("Won't be able to save this image!");
            sweetAlertDialog.setCancelText("NO");
            sweetAlertDialog.setConfirmText("YES");

            sweetAlertDialog.showCancelButton(true);

            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    AdHelper.showInterstitial();
                    dialog.dismiss();
                }

            });
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    // MainActivity.instance must be set here; its screen is finished so that the
                    // MainActivity started next replaces it, with a slide transition.
                    MagicEffectFrameActivity.this.finish();
                    System.gc();
                    MainActivity.instance.finish();
                    MagicEffectFrameActivity.this.startActivity(new Intent(MagicEffectFrameActivity.this, MainActivity.class));
                    MagicEffectFrameActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
        }
        sweetAlertDialog.show();
    }
}
