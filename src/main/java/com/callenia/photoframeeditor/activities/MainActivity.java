package com.callenia.photoframeeditor.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import b.b.k.h_2;
import b.k.a.j;
import b.k.a.q;

import c.a.a.l;

import com.callenia.photoframeeditor.R;

import activities.DismissDialogListener;
import activities.FinishActivityListener;
import d.c.b.b.a.w.b_2;
import d.c.b.b.a.w.c_2;
import photoframe.magic.MainFragment;

public class MainActivity extends h_2 {
	public static h_2 instance;

	@Override
	public void onBackPressed() {
		// Asks for confirmation before leaving. The title and confirm text go on the dialog fields
		// and also on the views, but each view is updated only when it is non-null.
		final l dialog = new l(MainActivity.this);
		dialog.l = "Exit";
		TextView titleView = dialog.j;
		if (titleView != null) {
			titleView.setText("Exit");
		}
		dialog.f("Are you sure Want to Exit !");
		dialog.d("NO");
		dialog.q = "YES";
		Button confirmButton = dialog.B;
		if (confirmButton != null) {
			confirmButton.setText("YES");
		}
		dialog.h(true);
		dialog.F = new DismissDialogListener(MainActivity.this);
		dialog.G = new FinishActivityListener(this);
		dialog.show();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		a.a.a.a.a_2.O(this, new c_2() {
			@Override
			public void a(b_2 status) {

			}
		});

		// The static instance is set before the fragment is added, so it is available once
		// MainFragment runs.
		instance = this;
		j fragmentManager = (j) m();
		q transaction = new b.k.a.a_2(fragmentManager);
		transaction.e(R.id.MainContainer, new MainFragment());
		transaction.c();

	}


}
