/*
 * Builds one shared Retrofit service for the app's API, created when the class loads and handed
 * out by getInstance. Its OkHttp client keeps a disk cache and passes each call through four
 * interceptors in a fixed order: form signing, body logging, a request cache-policy rewrite chosen
 * by network state, and a response Cache-Control rewrite. Responses are decoded by
 * AppGsonConvertFactory and returned as RxJava 2 types.
 */
package com.zalbera.baby.http;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.convert.AppGsonConvertFactory;
import com.zalbera.baby.util.SignTools;
import com.zalbera.devlibrary.LibContext;
import com.zalbera.devlibrary.util.NetUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private static final String TAG = "RetrofitClient";

    /**
     * Built during class initialization, so InitManager's context must already be set when
     * getInstance is first called; BASE_URL is read only at this moment.
     */
    private static APIInterface retrofitService = new Retrofit.Builder()
            .baseUrl(HttpConfig.BASE_URL)
            .addConverterFactory(AppGsonConvertFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getHttpClient())
            .build().create(APIInterface.class);

    public static APIInterface getInstance() {
        return retrofitService;
    }

    private static OkHttpClient getHttpClient() {
        File cacheFile = new File(InitManager.getInstance().getCtx().getCacheDir(), "HttpCache");
        // 1024 * 1024 * 50 = 52,428,800 bytes, the most the HttpCache folder may hold before
        // OkHttp evicts the least recently used entries.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // These application interceptors run in the order added on the way out and in reverse on
        // the way back, so the logger prints the form after the sign field is appended but before
        // the cache policy is rewritten, and it sees the response only after its Cache-Control
        // header has been replaced.
        OkHttpClient client = builder.connectTimeout(30, TimeUnit.SECONDS)
                .cache(cache)
                .readTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .addInterceptor(getCommParamsInterceptor())
                .addInterceptor(getLogInteceptor())
                .addInterceptor(getCacheInteceptor())
                .addInterceptor(getNetWorkInterceptor())
                .build();
        return client;
    }

    /**
     * 云端响应头拦截器
     * Builds a copy of the response with an adjusted Cache-Control header;
     * that copy is what gets returned.
     */
    private static Interceptor getNetWorkInterceptor() {
        Interceptor netWorkInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("TAG", "getNetWorkInterceptor-> " + request.cacheControl().toString());
                Response originalResponse = chain.proceed(request);
                if (NetUtil.isNetworkAvailable(LibContext.getInstance().getContext())) {
                    String cacheControl = request.cacheControl().toString();
                    originalResponse = originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", cacheControl)
                            .build();
                } else {
                    // Offline, the response says it may be served from cache up to 604800 seconds
                    // stale, that is 7 × 24 × 3600, one week.
                    originalResponse = originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 604800)
                            .build();
                }
                return originalResponse;
            }
        };
        return netWorkInterceptor;
    }

    /**
     * 本地请求拦截器，通过修改请求的缓存策略来设置离线缓存
     * {@link CacheControl#FORCE_CACHE}
     */
    private static Interceptor getCacheInteceptor() {
        Interceptor commonInceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("TAG", "getCacheInteceptor-> " + request.cacheControl().toString());
                /**
                 * 没网时强制离线缓存，有网时强制走网络
                 */
                if (!NetUtil.isNetworkAvailable(LibContext.getInstance().getContext())) {
                    // With no network, FORCE_CACHE lets OkHttp answer only from the disk cache
                    // regardless of age; if nothing is cached OkHttp returns a 504 response
                    // without calling the server.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }else {
                    // With a network, FORCE_NETWORK replaces any policy the caller set, so online
                    // calls skip the cache.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();
                }
                return chain.proceed(request);
            }
        };
        return commonInceptor;
    }

    /**
     * 调试用请求信息拦截器
     * Log interceptor to print request and response messages(request url, header, body)
     */
    private static Interceptor getLogInteceptor() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logInterceptor;
    }

    /**
     * 通用参数拦截器，对form表单参数进行签名
     * Common parameter interceptor
     */
    private static Interceptor getCommParamsInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Starts as an unchanged copy, so requests without a form body go on as they came.
                Request.Builder requsetBuilder = request.newBuilder();
                RequestBody body = request.body();
                /**
                 * 对form表单请求进行签名
                 */
                if (body instanceof FormBody) {
                    // The fields are copied, already encoded and in their original order, into a
                    // new builder so the sign field can be appended after them.
                    FormBody.Builder builder = new FormBody.Builder();
                    FormBody formBody = (FormBody) body;
                    for (int i = 0; i < formBody.size(); i++) {
                        builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                    // The sign is computed over the original form, before the sign field exists,
                    // so it never covers itself.
                    String sign = SignTools.createSign(formBody);
                    Log.d(TAG, "sign: "+sign);
                    builder.add("sign", sign);
                    requsetBuilder.method(request.method(), builder.build());
                }
                return chain.proceed(requsetBuilder.build());
            }
        };
        return interceptor;
    }


}
