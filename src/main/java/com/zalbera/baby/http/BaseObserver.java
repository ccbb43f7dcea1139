/*
 * Consumes a BaseResponse from an APIInterface call and reduces every outcome to two callbacks:
 * onHandleSuccess with the payload when the code equals CODE_SUCCESS, otherwise onHandleError with
 * a code and message. Exceptions and stream failures reach onError, which first notifies
 * InitManager for three session-related codes and then calls onHandleError.
 */
package com.zalbera.baby.http;

import com.zalbera.baby.InitManager;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    private static final String TAG = "BaseObserver";

    protected BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> tBaseResponse) {
        try {
            // A null code throws here and is caught below, so it is reported as an error with a
            // null code.
            if (tBaseResponse.code.equals(BaseResponse.CODE_SUCCESS)) {
                onHandleSuccess(tBaseResponse.data);
            } else {
                onHandleError(tBaseResponse.code, tBaseResponse.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception " + e.toString());
            // Exceptions from onHandleSuccess land here too, so a subclass can get onHandleError
            // with CODE_SUCCESS after its success handler has partly run.
            onHandleError(tBaseResponse.code, e.toString());
        }
    }

    /**
     * 请求发送接口，服务器请求出错
     */
    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "error:" + e.toString());

        if (e instanceof ApiException){
            ApiException apiException = (ApiException) e;
            Log.e(TAG, "ApiException:" + apiException.mErrorCode);

            if (apiException.isTokenExpried()) {
                InitManager.getInstance().onApiError(ApiException.ERROR_TOKEN_EXPRIED);
            } else if (apiException.isLackOfPoint()) {
                InitManager.getInstance().onApiError(ApiException.ERROR_LACK_OF_POINT);
            } else if (apiException.isNeedToken()) {
                InitManager.getInstance().onApiError(ApiException.ERROR_NEED_TOKEN);
            }

            onHandleError(apiException.mErrorCode, apiException.getMessage());
        } else {
            // Any non-ApiException throwable, such as an I/O failure, is reported with code "-1"
            // and a fixed network message.
            onHandleError("-1", "请检查网络连接");
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 处理服务器的相应
     */
    protected abstract void onHandleSuccess(T t);

    /**
     * 服务端返回code错误
     */
    protected abstract void onHandleError(String errCode, String errMag);
}
