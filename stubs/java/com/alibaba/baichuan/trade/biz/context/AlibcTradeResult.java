/*
 * Stand-in for the Alibaba Baichuan trade SDK's trade result (Baichuan is not served by any
 * registry), written from this project's callers, which only receive it. The stand-in never
 * reports a trade, so none is ever made.
 */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {

    private AlibcTradeResult() {
    }
}
