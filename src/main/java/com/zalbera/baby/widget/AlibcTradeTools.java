/*
 * Assembles, for one item ID, the display settings, detail page and taoke parameters used by the
 * Alibc trade SDK. A category string picks how the page opens: automatically, or natively through
 * one of two client schemes.
 */
package com.zalbera.baby.widget;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.HashMap;
import java.util.Map;

public class AlibcTradeTools {
    private static final String AUTO = "auto";
    private static final String TMALL = "tmall";
    private static final String TAOBAO = "taobao";

    private static void showDetailPage(Activity activity, String taokeId, String category) {
        AlibcShowParams alibcShowParams;
        // "auto" and any unmatched string give OpenType.Auto, while "taobao" and "tmall" give
        // OpenType.Native with the matching client type. A null category throws
        // NullPointerException, because a switch on a String calls hashCode.
        switch (category) {
            case AUTO:
                alibcShowParams = new AlibcShowParams(OpenType.Auto);
                break;
            case TAOBAO:
                alibcShowParams = new AlibcShowParams(OpenType.Native);
                alibcShowParams.setClientType("taobao_scheme");
                break;
            case TMALL:
                alibcShowParams = new AlibcShowParams(OpenType.Native);
                alibcShowParams.setClientType("tmall_scheme");
                break;
            default:
                alibcShowParams = new AlibcShowParams(OpenType.Auto);
                break;
        }
        AlibcDetailPage alibcDetailPage = new AlibcDetailPage(taokeId);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        // The three constructor arguments are empty strings, and the ad zone, pid and sub-pid
        // fields are then assigned directly.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.adzoneid = "33333";
        alibcTaokeParams.pid = "mm_11111_22222_33333";
        alibcTaokeParams.subPid = "mm_11111_22222_33333";
        // A new map is assigned first, so the put on the next line writes into a map owned by
        // these parameters.
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", "xxxxxxx");
    }
}
