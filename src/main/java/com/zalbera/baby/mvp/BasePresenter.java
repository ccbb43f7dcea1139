package com.zalbera.baby.mvp;

/**
 * MVP封装类
 */

public interface BasePresenter {
}
