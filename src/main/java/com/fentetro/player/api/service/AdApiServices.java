package com.fentetro.player.api.service;

import com.fentetro.player.api.request.UpdateAdMobRequest;
import com.fentetro.player.api.response.UpdateAdMobResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths here are relative, joined to api_base_url, which must end in a slash.
 */
public interface AdApiServices {

    /** Reports one ad click, with the app's name and bundle. */
    @POST("updateAdMob")
    Observable<Response<UpdateAdMobResponse>> updateAdMob(@Body UpdateAdMobRequest request);
}
