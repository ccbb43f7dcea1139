/*
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcFailModeType (Baichuan is not served by any
 * registry), written from this project's callers: what to do when the native client cannot open.
 */
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
