/*
 * Builds the RequestInterface service on first use and keeps it in a static field for later calls.
 */
package garvarel.com.busbooking;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit on Constants.baseUrl with the Gson converter, made again when the base URL changes.
 */
public class RetrofitSingleton {

    private static RetrofitSingleton instance;

    private final String baseUrl;
    private final RequestInterface voyageApiService;

    private RetrofitSingleton() {
        baseUrl = Constants.baseUrl;
        voyageApiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RequestInterface.class);
    }

    public static synchronized RetrofitSingleton getInstance() {
        // Compares the URL the instance was built with against the current Constants.baseUrl, so a
        // changed base URL takes effect on the next call. synchronized keeps two threads from
        // building at the same time.
        if (instance == null || !instance.baseUrl.equals(Constants.baseUrl)) {
            instance = new RetrofitSingleton();
        }
        return instance;
    }

    public RequestInterface getVoyageApiService() {
        return voyageApiService;
    }
}
