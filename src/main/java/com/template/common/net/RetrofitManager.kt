package com.template.common.net

import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    private const val URL = "https://api.zhetaoke.com:10001/"
    private var retrofit: Retrofit? = null

    /**
     * The Retrofit instance is built on the first call and reused after that, but each call
     * creates a new ApiService from it.
     */
    private fun getApi(): ApiService {
        return (retrofit ?: run {
            retrofit = createRetrofit()
            retrofit
        })!!.create(ApiService::class.java)
    }

    private fun createRetrofit(): Retrofit {

        return Retrofit.Builder()
            .baseUrl(URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(createOkHttpClient())
            .build()
    }

    private fun createOkHttpClient(): OkHttpClient {

        val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            Log.d("RetrofitManager", message)
        })
        // BODY level writes headers and full request and response bodies to Log.d under the tag
        // "RetrofitManager".
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return OkHttpClient.Builder().apply {

            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            // app.server (a system property) sends every request to that server instead, e.g. one
            // on this machine
            System.getProperty("app.server")?.toHttpUrl()?.let { server ->
                addInterceptor { chain ->
                    val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
            addInterceptor(interceptor)
        }.build()
    }

    /**
     * The callback runs on the main thread. On any error it receives a default AppConfig(), so
     * callers never see the failure itself. The caller holds the returned request and disposes of
     * it when it no longer wants the callback.
     */
    fun loadAppConfig(path: String, sub: (AppConfig) -> Unit): Disposable {

        return getApi()
            .loadAppConfig(path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ config -> sub(config) }, { sub(AppConfig()) })
    }
}
