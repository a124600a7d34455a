/*
 * Builds and caches Retrofit clients for two APIs and provides Rx transformers that turn
 * status-wrapped responses into their payload. getService uses the "dawn" base URL with
 * HeaderInterceptor. getLegacyService uses the "old" base URL with DataUnwrapInterceptor, so
 * legacy responses have their "data" fields lifted to the top level before Gson parses them. Each
 * client is created on first use and reused until clearCache empties the map; the next call then
 * rebuilds it. The transformers emit the data and complete on success, or fail with
 * NullResponseException or APIStatusErrorException.
 */
package com.renbetec.network.rx;

import com.renbetec.config.ApiUrls;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.exceptions.NullResponseException;
import com.renbetec.network.HttpClientFactory;
import com.renbetec.network.interceptor.DataUnwrapInterceptor;
import com.renbetec.network.interceptor.HeaderInterceptor;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ApiClient {
    // Retrofit instances cached per API ("dawn" and "old")
    private static Map<String, Retrofit> retrofitInstances = new HashMap<>();

    public static synchronized <T> T getService(Class<T> serviceClass) {
        if (retrofitInstances.get("dawn") == null) {
            final OkHttpClient client = HttpClientFactory.createClientBuilder()
                    .addInterceptor(new HeaderInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(ApiUrls.DAWN_BASE_URL).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .validateEagerly(false)
                    .build();
            retrofitInstances.put("dawn", retrofit);
        }

        // A new service proxy is created on every call; only the Retrofit instance is shared.
        return retrofitInstances.get("dawn").create(serviceClass);
    }

    public static synchronized <T> T getLegacyService(Class<T> serviceClass) {
        if (retrofitInstances.get("old") == null) {
            final OkHttpClient client = HttpClientFactory.createClientBuilder()
                    .addInterceptor(new DataUnwrapInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(ApiUrls.OLD_BASE_URL).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitInstances.put("old", retrofit);
        }

        return retrofitInstances.get("old").create(serviceClass);
    }

    public static synchronized void clearCache() {
        retrofitInstances.clear();
    }

    /**
     * Each response becomes a one-shot Observable. A null response errors with
     * NullResponseException, a success emits getData() and completes, and a failure errors with
     * the err-code and err-msg. Because flatMap merges these, the first failure ends the whole
     * stream.
     */
    public static <T> Observable.Transformer<StringStatusResponse<T>, T> stringStatusTransformer() {
        return new Observable.Transformer<StringStatusResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<StringStatusResponse<T>> observable) {
                return observable.flatMap(new Func1<StringStatusResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(final StringStatusResponse<T> response) {
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                subscriber.onStart();

                                if (response == null) {
                                    subscriber.onError(new NullResponseException());
                                } else if (response.isSuccess()) {
                                    subscriber.onNext(response.getData());
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new APIStatusErrorException(response.getErrCode(), response.getErrMsg()));
                                }
                            }
                        });
                    }
                });
            }
        };
    }

    public static <T> Observable.Transformer<IntStatusResponse<T>, T> intStatusTransformer() {
        // Offers the same contract for numeric statuses through a shared raw-typed singleton; the
        // error code passed on is the status converted to a string.
        return IntStatusTransformer.getInstance();
    }
}
