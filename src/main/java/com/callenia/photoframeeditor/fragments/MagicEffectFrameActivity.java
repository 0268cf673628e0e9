package com.callenia.photoframeeditor.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import b.b.k.h_2;
import b.k.a.j;
import b.k.a.q;

import c.a.a.l;

import com.callenia.photoframeeditor.R;
import com.callenia.photoframeeditor.activities.MainActivity;

import photoframe.magic.MagicFrameFragment;
import photoframe.magic.MagicFrameFragment2;
import photoframe.magic.SaveShareFragment;
import photoframe.util.AdHelper;
import photoframe.util.ImageCache;
import photoframe.util.PrefsHelper;

/**
 * Shows one of two frame fragments in R.id.MainContainer, chosen by ImageCache.type when the
 * screen is created.
 */
public class MagicEffectFrameActivity extends h_2 {

    public static h_2 instance;
    public PrefsHelper prefHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_magiceffectfram);

        // onLowMemory uses this static reference as the Intent context, so it must be set before
        // anything else runs.
        instance = this;

        AdHelper.init(this);

        q fragmentTransaction;

        // ImageCache.type must be non-null here. Only the exact value "MagicEffect" selects
        // MagicFrameFragment2; every other value gets MagicFrameFragment.
        if (ImageCache.type.equals("MagicEffect")) {
            Log.d("MagicEffect","Yes");
            fragmentTransaction = new b.k.a.a_2((j) m());
            fragmentTransaction.e(R.id.MainContainer, new MagicFrameFragment2());
            fragmentTransaction.c();

        } else {
            Log.d("MagicEffect","No");
            fragmentTransaction = new b.k.a.a_2((j) m());
            fragmentTransaction.e(R.id.MainContainer, new MagicFrameFragment());
            fragmentTransaction.c();
        }

    }

    /**
     * The uri travels as the Intent data of the new MagicEffectFrameActivity.
     */
    public static void openWithUri(Context context, Uri uri) {
        Intent cropIntent = new Intent(context, MagicEffectFrameActivity.class);
        cropIntent.setData(uri);
        context.startActivity(cropIntent);
    }

     @Override
    public void onLowMemory() {
        // Under memory pressure this screen is finished and MainActivity is opened with a slide
        // transition.
        super.onLowMemory();
        finish();
        System.gc();
        startActivity(new Intent(MagicEffectFrameActivity.instance, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onBackPressed() {
        l sweetAlertDialog;
        // Leaving the share screen and leaving the editing screen show different confirmation text
        // and have different outcomes.
        if (m().b(R.id.MainContainer) instanceof SaveShareFragment) {

             sweetAlertDialog = new l(MagicEffectFrameActivity.this);

            // The title is stored and, if the dialog's view already exists, also pushed to it.
            sweetAlertDialog.l = "Are you sure ?";
            TextView titleView = sweetAlertDialog.j;
            if (titleView != null) {
                titleView.setText("Are you sure ?");
            }

            sweetAlertDialog.f("Want to Exit without sharing !");
            sweetAlertDialog.d("NO");
            sweetAlertDialog.q = "YES";
            Button confirmButton = sweetAlertDialog.B;
            if (confirmButton != null) {
                confirmButton.setText("YES");
            }

            sweetAlertDialog.h(true);

            // This callback only shows an ad and closes the dialog, so the user stays on this
            // screen.
            sweetAlertDialog.F = new l.a_2() {
                @Override
                public void a(l sDialog) {
                    AdHelper.showAd();
                    sDialog.dismiss();
                }

            };

            sweetAlertDialog.G = new l.a_2() {
                @Override
                public void a(l sDialog) {

                    prefHelper = new PrefsHelper(MagicEffectFrameActivity.this);
                    MagicEffectFrameActivity.this.finish();

                    // This reopens the editor on the saved photo, so the preference must hold a
                    // parseable URI string.
                    openWithUri(MagicEffectFrameActivity.this,
                            Uri.parse(prefHelper.preferences.getString(prefHelper.photoUriKey, null)));

                }
            };
        } else {

             sweetAlertDialog = new l(MagicEffectFrameActivity.this);

            sweetAlertDialog.l = "Are you sure?";
            TextView titleView = sweetAlertDialog.j;
            if (titleView != null) {
                titleView.setText("Are you sure?");
            }

            sweetAlertDialog.f("Won't be able to save this image!");
            sweetAlertDialog.d("NO");
            sweetAlertDialog.q = "YES";
            Button confirmButton = sweetAlertDialog.B;
            if (confirmButton != null) {
                confirmButton.setText("YES");
            }

            sweetAlertDialog.h(true);

            sweetAlertDialog.F = new l.a_2() {
                @Override
                public void a(l sDialog) {
                    AdHelper.showAd();
                    sDialog.dismiss();
                }

            };
            sweetAlertDialog.G = new l.a_2() {
                @Override
                public void a(l sDialog) {
                    // Both this screen and MainActivity.instance are finished before a fresh
                    // MainActivity starts, so MainActivity.instance must be non-null.
                    MagicEffectFrameActivity.this.finish();
                    System.gc();
                    MainActivity.instance.finish();
                    MagicEffectFrameActivity.this.startActivity(new Intent(MagicEffectFrameActivity.this, MainActivity.class));
                    MagicEffectFrameActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            };
        }
        sweetAlertDialog.show();
    }
}
