/*
 * Carries a server error code with a message as an unchecked exception, plus named code constants
 * and predicates. BaseObserver.onError uses these to route token and point errors to InitManager.
 */
package com.zalbera.baby.http;

public class ApiException extends RuntimeException {
    public static final String ERROR_TOKEN_EXPRIED = "-30";
    public static final String ERROR_NEED_TOKEN = "-20";
    public static final String ERROR_LACK_OF_POINT = "-50";
    public static final String ERROR_BIND_CONFLIC = "-8";
    public static final String ERROR_BIND_WEXIN_CONFLIC = "-31";
    public static final String ERROR_NETWORK_FAILED = "-1000";

    public String mErrorCode;

    public ApiException(String errorCode, String detailMessage) {
        super(detailMessage);
        mErrorCode = errorCode;
    }

    /**
     * Each predicate calls equals on mErrorCode, so a null code throws NullPointerException.
     */
    public boolean isTokenExpried(){
        return mErrorCode.equals(ERROR_TOKEN_EXPRIED);
    }

    public boolean isLackOfPoint(){
        return mErrorCode.equals(ERROR_LACK_OF_POINT);
    }

    public boolean isNeedToken(){
        return mErrorCode.equals(ERROR_NEED_TOKEN);
    }

    public boolean isBindConflic(){
        return mErrorCode.equals(ERROR_BIND_CONFLIC);
    }

    /**
     * Covers only the expired-token, need-token and lack-of-point codes; the bind-conflict and
     * network codes return false, and a null code throws.
     */
    public static boolean isApiException(String code) {
        return code.equals(ERROR_TOKEN_EXPRIED) || code.equals(ERROR_NEED_TOKEN) || code.equals(ERROR_LACK_OF_POINT);
    }

}
