/*
 * Launch screen. It starts the mobile ads SDK and the ad helper, decodes a built-in string and
 * stores it in preferences, makes sure a frames folder exists on external storage, and after 100
 * ms runs OpenMainRunnable with this activity.
 */
package com.callenia.photoframeeditor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.callenia.photoframeeditor.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import activities.OpenMainRunnable;
import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.PrefsHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class SplashActivity extends Activity {
	public PrefsHelper preferences;
	public String decodedValue = null;
	/**
	 * Decoded twice in onCreate; the result is the value written under the preferences key.
	 */
	public String encodedValue = "V1RJNWRFeHRaSEJhYlRGb1lUSldlVXh0WkhCYWJrNHdaRmRTY0dKNU5YUmxWelZvWWxkV2JtRlhXbTVhV0ZKellqTk9NQT09";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus status) {

			}
		});

		AdHelper.init(SplashActivity.this);

		preferences = new PrefsHelper(this);

		try {
			// the stored value is Base64-encoded twice
			String encodeValue = new String(Base64.decode(encodedValue, Base64.DEFAULT), "UTF-8");
			decodedValue  = new String(Base64.decode(encodeValue, Base64.DEFAULT), "UTF-8");
			Log.d("base64444", decodedValue);
			// commit writes synchronously, so the value is stored before the delayed runnable
			// runs. Only UnsupportedEncodingException is caught; Base64.decode reports malformed
			// input with IllegalArgumentException, which would propagate.
			preferences.editor.putString(preferences.prefKey, decodedValue).commit();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String framesPath = Environment.getExternalStorageDirectory().toString() + "/sys32/.Magic/frames/";
		File framesDir 		= new File(framesPath);
		if (!framesDir.exists()) {
			// mkdirs creates sys32/.Magic too on a first launch.
			framesDir.mkdirs();
		}

		// The short delay lets onCreate return and the splash layout draw before the runnable
		// runs.
		new Handler().postDelayed(new OpenMainRunnable(SplashActivity.this), 100);

	}

}
