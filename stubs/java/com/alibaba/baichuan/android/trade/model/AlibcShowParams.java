/*
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcShowParams (Baichuan is not served by any
 * registry), written from this project's callers: how the shopping page should be shown. The
 * stand-in never shows one, so the values are only kept.
 */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {

    private OpenType openType = OpenType.Auto;
    private String clientType;
    private String backUrl;
    private AlibcFailModeType nativeOpenFailedMode;

    public AlibcShowParams() {
    }

    public AlibcShowParams(OpenType openType) {
        this.openType = openType;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        this.nativeOpenFailedMode = mode;
    }
}
