package network;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one shared instance, built lazily on first use from a fixed base URL.
 */
public class ApiClient {
    public static Retrofit retrofit;

    /**
     * Builds the instance only when the field is null. Later calls return the same object.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Gson gson = new Gson();
            // Retrofit checks that the base URL is valid and ends in /, and puts its built-in
            // converters ahead of the one built from gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://frames-api.example/")
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
