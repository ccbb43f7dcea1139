/*
 * Two lists of posts that Gson fills from the keys circleTrend and circleTrend2, since no names
 * are overridden.
 */
package com.zalbera.baby.model;

import java.util.List;

public class CircleTrends {

    public List<BBSMoment> circleTrend;
    public List<BBSMoment> circleTrend2;
}
