/*
 * Thread policy shared by every API call: the request runs on the IO scheduler and results are
 * delivered on the Android main thread, so observers may touch views.
 */
package com.zalbera.baby.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseScheduler {

    /**
     * T is the payload type of the response, so callers can write BaseScheduler.<User>compose().
     */
    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
