/*
 * Makes Retrofit proxies for the ad API: each providesService call builds a new Retrofit with the
 * api_base_url string as base address, Gson for request and response bodies and an RxJava2 call
 * adapter, so service methods can return an Observable.
 */
package com.fentetro.player.api;

import android.content.Context;

import com.newmy3.music.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the Retrofit services of the ad API, whose address is the string api_base_url. */
public class ApiFactory {

    private final Context mContext;

    private ApiFactory(Context context) {
        mContext = context;
    }

    public static ApiFactory newInstance(Context context) {
        return new ApiFactory(context);
    }

    /**
     * Nothing is cached, so each call pays for a new Retrofit and reads the base address again.
     */
    public <T> T providesService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(mContext.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
