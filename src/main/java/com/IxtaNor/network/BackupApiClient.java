/*
 * Lazily builds and caches a second Retrofit instance, separate from ApiClient's, whose base URL
 * comes from the ixtanor.backup.url system property with its own fallback. It uses the same Gson
 * conversion, 60-second timeouts and header-rewriting network interceptor as the main client.
 */
package com.IxtaNor.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class BackupApiClient {

    private static Retrofit retrofit;

    private static final okhttp3.Interceptor cacheInterceptor = new okhttp3.Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());

            // re-write response header to force use of cache
            int maxAge = (int) TimeUnit.HOURS.toSeconds(12);
            // Every response gets "public, max-age=43200", which is 12 hours in seconds, and this
            // overrides whatever Cache-Control header the server sent.
            return response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        }
    };

    public static Retrofit getRetrofit() {
        // The property is read only when the first call builds the instance; every later call
        // returns that same object.
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(cacheInterceptor)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("ixtanor.backup.url", "http://203.0.113.5"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
