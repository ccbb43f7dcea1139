/*
 * Stand-in for the Alibaba Baichuan trade SDK's item detail page (Baichuan is not served by any
 * registry), written from this project's one caller, which only builds one.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {

    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
