/*
 * Declares the Retrofit call that fetches the app config from a mock API host.
 */
package com.template.common.net;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiService {
    @GET("https://mockapi.eolink.com/{path}")
    Flowable<AppConfig> loadAppConfig(@Path(value = "path", encoded = true) String path);
}
