/*
 * Builds one shared ApiService lazily and runs its calls. requestData subscribes on an io thread,
 * delivers results on the main thread, and can show a loading dialog. Only code-200 replies reach
 * the listener; any other reply shows the server message or a network-failure toast instead.
 */
package com.zr.compass.net;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.zr.compass.App;
import com.zr.compass.R;
import com.zr.compass.net.interfaces.RequestListener;
import com.zr.compass.util.T;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：接口地址取自设置base_url，请求头带登录token
 */
public class RetrofitUtils {

    private static ApiService apiService;

    /**
     * synchronized so that concurrent first calls build only one client. base_url is read once,
     * and Retrofit rejects a base URL that does not end with a slash.
     */
    public static synchronized ApiService getRetrofit() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // The interceptor runs for every request, so a login or logout after the client is
                // built applies to the next call. Logged-out requests send an empty token header.
                String token = CacheUtils.isLogin() ? CacheUtils.getLoginData().getToken() : "";
                return chain.proceed(chain.request().newBuilder().header("token", token).build());
            }).build();
            apiService = new Retrofit.Builder()
                    .baseUrl(App.app.getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * For endpoints that return plain ApiResponse; fixing the type parameter here means callers
     * need no cast.
     */
    public static void request(Context context, boolean showLoading, Observable<ApiResponse> observable, RequestListener<ApiResponse> listener) {
        requestData(context, showLoading, observable, listener);
    }

    /**
     * io线程请求，主线程回调；失败时提示msg
     */
    public static <D extends ApiResponse> void requestData(Context context, boolean showLoading, Observable<D> observable, RequestListener<D> listener) {
        // The loading dialog is created synchronously before subscribing, so the caller must be on
        // the main thread when showLoading is true.
        Dialog loading = showLoading ? ProgressDialog.show(context, null, "加载中...") : null;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (loading != null) {
                        loading.dismiss();
                    }
                })
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        listener.onSuccess(response);
                    } else {
                        // A non-200 reply never reaches the listener; the server's msg is shown
                        // instead.
                        T.s(response.getMsg());
                    }
                }, throwable -> T.s("网络连接失败，请稍后重试"));
    }
}
