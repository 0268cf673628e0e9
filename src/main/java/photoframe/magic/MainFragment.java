/*
 * Builds the home screen: it inflates the layout, prepares ads and a network checker, then fills a
 * grid with category tiles whose taps are handled by CategoryClickListener. That listener reads
 * networkHelper and writes categoryIntent on this instance.
 */
package photoframe.magic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callenia.photoframeeditor.R;

import adapter.FrameCategoryAdapter;
import com.callenia.photoframeeditor.helper.AdHelper;
import com.callenia.photoframeeditor.helper.CategoryData;
import com.callenia.photoframeeditor.helper.NetworkHelper;

public class MainFragment extends Fragment {

  public View rootView;

  /**
   * Set by CategoryClickListener on each online category tap, so it holds the last intent launched
   * from a category tile.
   */
  public Intent categoryIntent;

  public LinearLayout adsContainer;

  public FrameCategoryAdapter frameCategoryAdapter;

  public GridView gridView;
  public NetworkHelper networkHelper;


  /**
   * Needs networkHelper set before the call, since it is read here. When offline, no banner
   * is loaded and adsContainer keeps the visibility from the layout.
   */
  public final void adSetup(View view) {
    adsContainer = view.findViewById(R.id.adsview);
    gridView = view.findViewById(R.id.gridview);
    if (networkHelper.isConnected()) {
      adsContainer.setVisibility(View.VISIBLE);
      AdHelper.loadBanner(getActivity(), adsContainer);
    }

    // The category list passed here fixes the order of the tiles, and so fixes which switch case
    // in CategoryClickListener each tile reaches.
    frameCategoryAdapter = new FrameCategoryAdapter(getActivity(), R.id.catname, CategoryData.categories);


    gridView.setAdapter(frameCategoryAdapter);
    gridView.setOnItemClickListener(new CategoryClickListener(this));
  }

  @SuppressLint({"InflateParams"})
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main_new, container, false);
    this.rootView = view;
    // Any exception during setup is only printed; the inflated view is still returned, possibly
    // without a filled grid or ads.
    try {
      AdHelper.init(getActivity());
      networkHelper = new NetworkHelper(getActivity());
      adSetup(view);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this.rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
