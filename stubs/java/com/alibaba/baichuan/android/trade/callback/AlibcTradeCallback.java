/*
 * Stand-in for the Alibaba Baichuan trade SDK's trade callback (Baichuan is not served by any
 * registry), written from this project's implementors.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {

    void onTradeSuccess(AlibcTradeResult result);

    /**
     * @param code -1 when the page could not be opened; msg is then meant for the user
     */
    void onFailure(int code, String msg);
}
