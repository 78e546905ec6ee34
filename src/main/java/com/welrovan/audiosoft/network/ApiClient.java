package com.welrovan.audiosoft.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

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
     * thread, so the screens can set their views directly.
     */
    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
