package com.callenia.photoframeeditor.Api;

import com.callenia.photoframeeditor.beans.CategoryWiseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The frames server, at ApiClient's base URL.
 */
public interface ApiInterface {

    /**
     * The frames of one category, as {"categorydata":[{"Id", "CategoryName", "DirName",
     * "LockFlag", "DownloadFlag"}, ...]}.
     */
    @GET("apps/PhotoEffect/categorywise")
    Call<CategoryWiseBean> getCategoryWiseData(@Query("CategoryName") String categoryName);
}
