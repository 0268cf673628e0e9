/*
 * Hosts the start screen: onCreate inflates the layout, starts the mobile ads SDK, stores itself
 * in a static field and swaps a MainFragment into the main container. Pressing back opens a Yes/No
 * dialog. Its two buttons are handled by separate listener objects, each built around this
 * activity: one for the cancel button and one for the confirm button.
 */
package com.callenia.photoframeeditor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.callenia.photoframeeditor.R;

import activities.DismissDialogListener;
import activities.FinishActivityListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import photoframe.magic.MainFragment;

public class MainActivity extends AppCompatActivity {
	/**
	 * Assigned in onCreate to the newest instance and never cleared here, so it still points at
	 * this activity after it finishes.
	 */
	public static AppCompatActivity instance;

	@Override
	public void onBackPressed() {
		// Asks for confirmation before leaving.
		final SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this);
		dialog.setTitleText("Exit");
		dialog.setContentText("Are you sure Want to Exit !");
		dialog.setCancelText("NO");
		dialog.setConfirmText("YES");
		dialog.showCancelButton(true);
		dialog.setCancelClickListener(new DismissDialogListener(MainActivity.this));
		dialog.setConfirmClickListener(new FinishActivityListener(this));
		dialog.show();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The callback is empty, so the initialization result is ignored and the fragment is shown
		// without waiting for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus status) {

			}
		});

		instance = this;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in the container, including one the fragment
		// manager restored after recreation, before adding the new one.
		transaction.replace(R.id.MainContainer, new MainFragment());
		transaction.commit();

	}


}
