/*
 * Describes one ad as Gson reads it from the server; the LOCATION constants number the ad slots
 * from 1 to 6.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

public class Ad {

    public static final int LOCATION_QA = 1;//问答页广告位
    public static final int LOCATION_CIRCLE = 2;//圈页广告位
    public static final int LOCATION_AD_EXPERT = 3;//通栏 推荐专家下方
    public static final int LOCATION_AD_RECOMMEND = 4;//通栏 推荐动态下方
    public static final int LOCATION_AD_SELF_CIRCLE = 5;//通栏 我的圈顶部
    public static final int LOCATION_AD_DYNAMIC_CIRCLE = 6;//通栏 动态圈顶部
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    /**
     * Gson accepts either htmlUrl or url for this field; if both keys appear, the one read last
     * wins.
     */
    @SerializedName(value = "htmlUrl",alternate = {"url"})
    public String htmlUrl;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("remark")
    public String remark;
    @SerializedName("createTime")
    public long createTime;
}
