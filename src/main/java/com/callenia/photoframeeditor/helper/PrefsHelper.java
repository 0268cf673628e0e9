package com.callenia.photoframeeditor.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: the frame the user picked (category and dir name), the text
 * SplashActivity stores, and the Uri of the cropped photo.
 */
public class PrefsHelper {

    /** Name under which SplashActivity stores its text; frame files are stripped of it. */
    public final String prefKey = "prefKey";
    /** Name under which the grid screens store the cropped photo's Uri. */
    public final String photoUriKey = "photoUri";

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("PhotoFrameEditor", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setCategoryName(String categoryName) {
        editor.putString("CategoryName", categoryName).commit();
    }

    public String getCategory() {
        return preferences.getString("CategoryName", "");
    }

    public void setDirName(String dirName) {
        editor.putString("DirName", dirName).commit();
    }

    public String getDirName() {
        return preferences.getString("DirName", "");
    }
}
