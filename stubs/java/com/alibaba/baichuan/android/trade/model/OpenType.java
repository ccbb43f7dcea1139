/*
 * Stand-in for the Alibaba Baichuan trade SDK's OpenType (Baichuan is not served by any
 * registry), written from this project's callers: how a page is to be opened.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto,
    Native
}
