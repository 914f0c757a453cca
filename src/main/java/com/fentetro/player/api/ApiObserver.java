package com.fentetro.player.api;

import android.support.annotation.NonNull;
import android.util.Log;

import retrofit2.Response;

/** Receives the outcome of an API call made through RxApiCallHelper. */
public class ApiObserver<T> {

    private static final String TAG = ApiObserver.class.getSimpleName();

    /**
     * Runs on an RxJava io thread. The default only logs, so subclasses override it.
     */
    public void onSuccess(@NonNull Response<T> response) {
        Log.d(TAG, "onSuccess: " + response.code());
    }

    public void onFailed() {
        Log.e(TAG, "onFailed");
    }
}
