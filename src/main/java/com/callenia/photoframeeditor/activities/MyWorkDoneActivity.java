/*
 * Lists the images saved in the external-storage folder Magic/Gallery as a three-column grid of
 * square thumbnails. onCreate sets up the header, the back button and, when a network is
 * available, a banner ad. It then shows a progress dialog, reads the folder synchronously and
 * reverses the list. If the list is empty it shows the no-data layout; otherwise it attaches
 * WorkAdapter. Tapping a thumbnail opens ShareImageActivity with that file's name. The adapter
 * reads workItems, which must be fully filled before the adapter is created.
 */
package com.callenia.photoframeeditor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.callenia.photoframeeditor.R;

import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.NetworkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyWorkDoneActivity extends AppCompatActivity implements View.OnClickListener {

	public Typeface typeface;

	public Activity activity;
	public ArrayList<WorkItem> workItems;
	public RecyclerView recyclerView;
	public GridLayoutManager gridLayoutManager;
	public RecyclerView.Adapter adapter;
	public LinearLayout noDataLayout;

	public NetworkHelper networkHelper;
	public int displayWidth;
	public LinearLayout adsView;
	/**
	 * Static, so it refers to the dialog of the most recently created instance.
	 */
	public static ProgressDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myworkdone);

		typeface = Typeface.createFromAsset(getAssets(), "CapricaScriptUprightPersonalUse.ttf");

		AdHelper.init(MyWorkDoneActivity.this);

		networkHelper = new NetworkHelper(this);

		Display display = getWindowManager().getDefaultDisplay();
		// Screen width in pixels, divided by 3 for each cell so that three squares fill a row; for
		// example 1080 gives 360-pixel cells.
		displayWidth = display.getWidth();

		findViewById(R.id.imgback).setOnClickListener(this);

		adsView = findViewById(R.id.adsview);
		noDataLayout = findViewById(R.id.LL_NoDataFound);
		TextView txtHeaderName = findViewById(R.id.txtHeaderName);


		txtHeaderName.setTypeface(typeface);

		txtHeaderName.setText("My Creation");
		activity = this;

		if (networkHelper.isConnected()) {
			adsView.setVisibility(View.VISIBLE);
			AdHelper.loadBanner(MyWorkDoneActivity.this, adsView);
		}

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading ...");
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown and dismissed within this same onCreate call, on both the empty and
		// the non-empty path.
		loadingDialog.show();
		workItems = new ArrayList<>();

		recyclerView = findViewById(R.id.recycler_view);



		recyclerView.setHasFixedSize(true);

		gridLayoutManager = new GridLayoutManager(MyWorkDoneActivity.this, 3);
		recyclerView.setLayoutManager(gridLayoutManager);


		recyclerView.setItemAnimator(new DefaultItemAnimator());

		try {
			String path = Environment.getExternalStorageDirectory().toString() + "/Magic/Gallery";
			File directory = new File(path);
			File[] files = directory.listFiles();
			// listFiles returns null when the folder is missing or unreadable; reading length then
			// throws the NullPointerException caught below, which shows the no-data layout.
			if (files.length >0) {
				for (int i = 0; i < files.length; i++) {
					try {
						WorkItem workItem =new WorkItem();
						workItem.fileName = files[i].getName();
						workItem.fileUri = Uri.fromFile(files[i]);
						workItems.add(workItem);
					} catch (Exception e) {
						e.printStackTrace();
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}
			}

		} catch (NullPointerException npe) {
			// the gallery folder does not exist
			noDataLayout.setVisibility(View.VISIBLE);
		} catch (Exception ex) {

		}
		// Reverses the listing order in place; an empty list is left as it is.
		Collections.reverse(workItems);
		// Also reached when the folder was missing. The dialog is dismissed and no adapter is set,
		// so only the no-data layout is shown.
		if (workItems.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			return;
		}
		noDataLayout.setVisibility(View.GONE);
		adapter = new WorkAdapter();
		recyclerView.setAdapter(adapter);
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	public class WorkAdapter extends RecyclerView.Adapter {


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.workdone_row_layout, parent, false);
			return new WorkViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			WorkViewHolder viewHolder = (WorkViewHolder) holder;
			Log.e("position", position + "");
			// Integer division, so with a width of 1000 each thumbnail is 333 by 333 and a pixel
			// is left over in the row.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayWidth / 3  ,  displayWidth / 3);
			viewHolder.imageView.setLayoutParams(params);
			viewHolder.imageView.setImageURI(workItems.get(position).fileUri);
			// The listener is created once per holder while holders are reused, so the current
			// position is stored as a string tag and parsed back on click.
			viewHolder.imageView.setTag(position+"");

		}

		@Override
		public int getItemCount() {
			return workItems.size();
		}

		public class WorkViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageView;

			public WorkViewHolder(final View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.ThemePreviewImage);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(MyWorkDoneActivity.this, ShareImageActivity.class);
						// Passes only the file name; ShareImageActivity rebuilds the full path
						// from the same gallery folder.
						intent.putExtra("FileName", workItems.get(Integer.parseInt(view.getTag().toString())).fileName);
						startActivity(intent);
						activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
				});

			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * fileName is sent to the share screen, and fileUri is used to display the thumbnail.
	 */
	public class WorkItem {
		public String fileName;
		public Uri fileUri;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgback:
				// The on-screen back icon shows an interstitial before finishing, while the
				// hardware back key finishes without one.
				AdHelper.showInterstitial();
				finish();
				break;
		}
	}
}
