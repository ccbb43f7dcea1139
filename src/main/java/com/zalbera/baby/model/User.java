/*
 * Plain data model for a user account and profile, filled from JSON by Gson through the
 * @SerializedName keys and passed between screens as a Serializable. joinExtraInfo merges profile
 * fields from a second User into this one. isNormalUser and canAnswerQuestion classify the user by
 * the numeric userType.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "0";
    public static final int USER_TYPE_NORMAL = 1;
    public static final int USER_TYPE_DOCTOR = 2;
    public static final int USER_TYPE_EXPERT = 3;
    @SerializedName("openid")
    public String openid;
    /**
     * Gson reads either "id" or "userId" into this field, so both payload shapes fill it.
     */
    @SerializedName(value = "id", alternate = {"userId"})
    public String userId;
    @SerializedName("userType")
    public int userType = 1;    //用户类型
    @SerializedName("userToken")
    public String userToken;    //用户请求token
    @SerializedName("userStatus")
    public int userStatus;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("realName")
    public String realName;
    /**
     * Filled from either "userPoint" or "totalPoint".
     */
    @SerializedName(value = "userPoint", alternate = {"totalPoint"})
    public int userPoint;
    @SerializedName("specialty")
    public String specialty;
    @SerializedName("department")
    public String department;
    @SerializedName("hospital")
    public String hospital;
    @SerializedName("signStr")
    public String sign = "";
    @SerializedName("fansCount")
    public int fansCount = 0;
    @SerializedName("postCount")
    public int postCount = 0;
    @SerializedName("replyCount")
    public int replyCount = 0;
    @SerializedName("answerCount")
    public int answerCount = 0;
    @SerializedName("liveCount")
    public int liveCount = 0;
    @SerializedName("concernCount")
    public int concernCount = 0;
    @SerializedName("isConcerned")
    public int isConcerned;
    @SerializedName("wdUserid")
    public String wdUserid = "";
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("untilNow")
    public int untilNow = 0;
    @SerializedName("gender")
    public String gender;
    @SerializedName("age")
    public int age;
    @SerializedName("province")
    public String province;
    @SerializedName("summary")
    public String summary;
    /**
     * Has no annotation, so Gson maps it to the key "type"; it is separate from userType.
     */
    public String type;

    /**
     * Overwrites only the display and profile fields with the values from o, including nulls.
     * userId, userToken, userType, mobile, openid and the post, reply, answer and live counters
     * are kept. o must not be null.
     */
    public void joinExtraInfo(User o) {
        gender = o.gender;
        avatar = o.avatar;
        realName = o.realName;
        nickname = o.nickname;
        userPoint = o.userPoint;
        concernCount = o.concernCount;
        fansCount = o.fansCount;
        isConcerned = o.isConcerned;
        untilNow = o.untilNow;
        age = o.age;
        province = o.province;
        userStatus = o.userStatus;
    }

    //是普通用户  type 1
    public boolean isNormalUser(){
        return  userType == 1 ;
    }

    //是医生或者专家   type3 2
    public boolean canAnswerQuestion(){
        // True for type 2 or 3, the USER_TYPE_DOCTOR and USER_TYPE_EXPERT values; type 1 and any
        // other value give false.
        return userType == 2 || userType == 3 ;
    }
}
