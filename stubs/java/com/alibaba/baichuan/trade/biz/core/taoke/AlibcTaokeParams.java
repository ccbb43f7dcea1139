/*
 * Stand-in for the Alibaba Baichuan trade SDK's affiliate (taoke) parameters (Baichuan is not
 * served by any registry), written from this project's callers. The values are only kept.
 */
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {

    public String pid;
    public String subPid;
    public String adzoneid;
    public Map<String, String> extraParams;

    /**
     * The callers pass the pid first and leave the other two empty; the middle one is not kept.
     */
    public AlibcTaokeParams(String pid, String other, String subPid) {
        this.pid = pid;
        this.subPid = subPid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
