/*
 * Request codes shared by activities that start the camera or the photo album for a result.
 */
package com.zalbera.devlibrary;

public class RequestResult {
    //相机请求码
    public static final int REQUEST_CODE_CAMERA = 1;
    //相册请求码
    public static final int REQUEST_CODE_PHOTOS = 2;
}
