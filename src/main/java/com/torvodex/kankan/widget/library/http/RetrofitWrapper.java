/*
 * Caches one configured Retrofit per base URL and hands out service proxies from it. Each
 * instance's OkHttp client runs an interceptor that adds the app's common parameters to the query
 * string of every request. getInstance lets the system property replace the requested URL before
 * the cache lookup, so while the property is set every caller shares one instance.
 */
package com.torvodex.kankan.widget.library.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit + Gson + RxJava2 on OkHttp, one per base URL. When the system property
 * {@code kankan.api.url} is set, it replaces the given base URL.
 */
public class RetrofitWrapper {

    /**
     * Keyed by the final URL after any override; access is guarded by the synchronized
     * getInstance.
     */
    private static final Map<String, RetrofitWrapper> INSTANCES = new HashMap<>();
    private final Retrofit mRetrofit;

    private RetrofitWrapper(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(addCommonParams(chain.request())))
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitWrapper getInstance(String baseUrl) {
        String url = System.getProperty("kankan.api.url");
        if (url != null && !url.isEmpty()) {
            // Retrofit rejects a base URL without a trailing slash, so one is added: a value
            // ending in /api becomes /api/.
            baseUrl = url.endsWith("/") ? url : url + "/";
        }
        RetrofitWrapper wrapper = INSTANCES.get(baseUrl);
        if (wrapper == null) {
            wrapper = new RetrofitWrapper(baseUrl);
            INSTANCES.put(baseUrl, wrapper);
        }
        return wrapper;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * 公共参数加到每个请求的query中，请求自己已带的同名参数不覆盖
     */
    private static Request addCommonParams(Request request) {
        LibraryListenerProvider.OnParamsListener listener = LibraryListenerProvider.getInstance().getOnParamsListener();
        // The listener is asked on each request, so parameters that change over time apply to
        // later requests without rebuilding the client.
        Map<String, String> params = listener == null ? null : listener.getCommonParams();
        if (params == null || params.isEmpty()) {
            return request;
        }
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // For a request carrying ?page=2 and common params {page=1, uid=7}, only uid=7 is
            // added; entries with null values are skipped.
            if (entry.getValue() != null && url.queryParameter(entry.getKey()) == null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return request.newBuilder().url(builder.build()).build();
    }
}
