/*
 * Builds the Retrofit services the model classes use to reach the backend. Each
 * getObserableIntence call makes a new OkHttp client over one shared disk cache. Its interceptors
 * log at basic level, force cache-only reads while offline and replace the caching headers of
 * network responses. When a check is given, they also hand each parsed JSON body to it.
 * requestNetworkFactory instead wraps a caller's client and base URL with the same RxJava io
 * adapter and Gson converter.
 */
package com.melvelio.babymonitor.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.util.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class RetrofitConfig {

    /**
     * Sees the code of every response of a service built with it.
     */
    public interface BaseCheckInterface {
        void checkResponse(BaseBean baseBean);
    }

    private static Cache sCache;

    /**
     * Kept in a static field because every client built here uses the same directory, and OkHttp
     * expects one Cache instance per directory. Synchronized so that concurrent first calls create
     * only one cache; after that the arguments are ignored, so a later call with another size
     * still gets the first cache.
     */
    private static synchronized Cache sharedCache(File directory, long maxSize) {
        if (sCache == null) {
            sCache = new Cache(directory, maxSize);
        }
        return sCache;
    }

    // The backend's address is a setting; its default is the production server.
    private static String baseUrl() {
        // Read each time a service is built, so a changed property applies to services created
        // afterwards. Retrofit rejects a base URL whose path lacks a trailing slash, and the
        // endpoint paths are resolved relative to it.
        return System.getProperty("babymonitor.api.url", "https://www.babymonitor.example/");
    }

    /**
     * Builds a new OkHttp client and Retrofit service on every call, all sharing one disk cache,
     * so each request made through the returned service gets its own client and service.
     */
    public static RetrofitInterface getObserableIntence() {
        return getObserableIntence(null);
    }

    /**
     * As above; a non-null checkInterface also gets each response body read as a BaseBean.
     */
    public static RetrofitInterface getObserableIntence(BaseCheckInterface checkInterface) {
        //log拦截器（不记录请求体，避免密码等写入日志）
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        //判断网是否有网络的拦截器
        Interceptor mRewriteCacheControlInterceptor = chain -> {
            Request request = chain.request();
            // Offline, the request is marked only-if-cached and accepts entries up to 4 weeks
            // stale (4*7*24*60*60 = 2,419,200 seconds). With no usable cached entry, OkHttp
            // answers with a 504 instead of trying the network.
            if (!NetWorkUtil.isNetworkConnected(BaseApplication.getContext())) {
                CacheControl cacheControl = new CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(4 * 7 * 24 * 60 * 60, TimeUnit.SECONDS)
                        .build();
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            return chain.proceed(request);
        };

        Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // As a network interceptor this sees only responses fetched from the server.
                // Replacing the server's caching headers with max-age=0 makes a stored entry stale
                // at once, so it is reused only through the offline max-stale path above.
                Response originalResponse = chain.proceed(originalRequest);
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=" + 0)
                        .build();
            }
        };

        File httpCacheDirectory = new File(BaseApplication.getContext().getExternalCacheDir(), "responses");
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        Cache cache = sharedCache(httpCacheDirectory, cacheSize);

        // Application interceptors run in the order added. Logging therefore sees the request
        // before the offline rewrite, and the check, added last, sees the final response,
        // including one served from the cache.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)  //增加缓存
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(mRewriteCacheControlInterceptor)
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        if (checkInterface != null) {
            builder.addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                BaseBean baseBean = null;
                try {
                    // peekBody copies the body without consuming it, so Retrofit's Gson converter
                    // can still read it; Long.MAX_VALUE buffers the whole body in memory. Invalid
                    // JSON throws and is ignored, and an empty body parses to null. In both cases
                    // no check is made and the response passes through unchanged.
                    baseBean = new Gson().fromJson(response.peekBody(Long.MAX_VALUE).charStream(), BaseBean.class);
                } catch (JsonParseException ignored) {
                }
                if (baseBean != null) {
                    // Runs on the thread executing the call, which for these services is the io
                    // scheduler, not the main thread.
                    checkInterface.checkResponse(baseBean);
                }
                return response;
            });
        }
        OkHttpClient okHttpClient = builder.build();
        RxJavaCallAdapterFactory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitInterface rxCache = retrofit.create(RetrofitInterface.class);
        return rxCache;
    }


    /**
     * Adds no cache, logging or check: the caller's client is used as given.
     */
    public static RetrofitInterface requestNetworkFactory(String baseUrl, OkHttpClient okHttpClient) {
        RxJavaCallAdapterFactory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RetrofitInterface.class);
    }
}
