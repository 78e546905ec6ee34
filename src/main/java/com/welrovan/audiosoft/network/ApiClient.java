/*
 * Holds one lazily built Retrofit instance that every caller shares through getClient(), then
 * turns into an ApiInterface with create(). A change to BASE_URL takes effect at the next
 * getClient() call. A service or Call created before the change keeps the old server.
 */
package com.welrovan.audiosoft.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server. BASE_URL is the server's address, a setting
 * that points at this machine until the caller sets another one.
 */
public class ApiClient {

    public static String BASE_URL = "http://localhost:8080/";

    private static Retrofit retrofit = null;

    /**
     * The client is built again only when BASE_URL changed. Callbacks are posted to the main
     * thread, so the screens can set their views directly. An answer with an error status goes to
     * onFailure, as the screens read a list from every onResponse.
     */
    public static Retrofit getClient() {
        // Retrofit rejects a base URL whose path doesn't end in '/', so BASE_URL must keep its
        // trailing slash, as every value the tests assign does.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            okhttp3.Response response = chain.proceed(chain.request());
                            if (!response.isSuccessful()) {
                                // The response is closed before throwing so its connection is
                                // released; the IOException makes Retrofit call onFailure, so a
                                // 500, for example, reaches the screen as a connection error.
                                response.close();
                                throw new IOException("HTTP " + response.code());
                            }
                            return response;
                        }
                    }).build())
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // Each callback is queued on the main looper, so it runs after the
                            // current main-thread work ends and never inside enqueue() itself.
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
