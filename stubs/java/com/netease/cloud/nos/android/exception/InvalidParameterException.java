/*
 * Stand-in for the NetEase NOS upload SDK's InvalidParameterException (NOS is not served by any
 * registry), written from this project's callers: a checked exception thrown by
 * WanAccelerator.putFileByHttp when an argument makes the upload impossible.
 */
package com.netease.cloud.nos.android.exception;

public class InvalidParameterException extends Exception {

    public InvalidParameterException(String message) {
        super(message);
    }
}
