/*
 * Builds a single Retrofit client for the Api interface, lazily on the first getInstance call. It
 * uses OkHttp with 30-second connect and read timeouts, returns responses as raw strings and sends
 * Map request bodies as form posts. Callers subscribe to Api observables with a ResultObserver,
 * which reports through onRequestCallBack.
 */
package com.qualelix.one.http;

import com.qualelix.one.http.api.Api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求入口。服务端地址是设置项：系统属性 qualelix.base_url，例如 http://127.0.0.1:8080/（以 / 结尾）。
 */
public class RequestManager {

    public static final String BASE_URL_PROPERTY = "qualelix.base_url";

    private static RequestManager instance;

    public final Api mServiceStore;

    private RequestManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Factory order matters because Retrofit uses the first factory that returns a converter.
        // The scalars factory handles String responses but declines Map bodies, which then fall
        // through to FormConverterFactory. The base URL property must be set before the first
        // getInstance call, since Retrofit rejects a null base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new FormConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mServiceStore = retrofit.create(Api.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 请求回调：onSuccess 收到服务端返回的原始文本，onError 收到失败原因
     */
    public interface onRequestCallBack {
        void onSuccess(String data);

        void onError(String msg);
    }

    /**
     * 把参数 map 编成表单：每个键值一个字段，值取 String.valueOf
     */
    private static class FormConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Declining any body not declared as Map lets other factories handle it.
            if (getRawType(type) != Map.class) {
                return null;
            }
            return (Converter<Map<?, ?>, RequestBody>) map -> {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    // Null keys or values are sent as the text null.
                    builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                return builder.build();
            };
        }
    }
}
