/*
 * Builds placeholder data for screens under test. Each method creates a new list or array on every
 * call, so callers may change the result freely. The sized factories fill a list with
 * default-constructed model objects. The others return fixed Chinese labels for tags, record
 * categories, recommended tasks and push tags. No state is shared between calls.
 */
package com.zalbera.baby.test;

import com.igexin.sdk.Tag;
import com.zalbera.baby.R;
import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.model.BBSComment;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.RecordCategory;
import com.zalbera.baby.model.Task;
import com.zalbera.baby.model.User;

import java.util.ArrayList;
import java.util.List;

public class TestUtils {
    /**
     * Returns exactly size new Object instances; a size of zero or less skips the loop and yields
     * an empty list.
     */
    public static List<Object> getTestObjs(int size){
        List<Object> mDatas = new ArrayList<>();
        for(int i=0;i<size;i++) {
            Object object = new Object();
            mDatas.add(object);
        }
        return mDatas;
    }

    /**
     * Same sized pattern with User: every element comes from the no-arg constructor, so each holds
     * whatever defaults that constructor sets.
     */
    public static List<User> getTestUsers(int size){
        List<User> mDatas = new ArrayList<>();
        for(int i=0;i<size;i++) {
            User object = new User();
            mDatas.add(object);
        }
        return mDatas;
    }

    /**
     * Same pattern again for BBSMoment; getTestBBSComment and getTestAppMsg below repeat it for
     * their own types.
     */
    public static List<BBSMoment> getTestBBS(int size){
        List<BBSMoment> mDatas = new ArrayList<>();
        for(int i=0;i<size;i++) {
            BBSMoment object = new BBSMoment();
            mDatas.add(object);
        }
        return mDatas;
    }

    public static List<BBSComment> getTestBBSComment(int size){
        List<BBSComment> mDatas = new ArrayList<>();
        for(int i=0;i<size;i++) {
            BBSComment object = new BBSComment();
            mDatas.add(object);
        }
        return mDatas;
    }

    public static List<AppMsg> getTestAppMsg(int size){
        List<AppMsg> mDatas = new ArrayList<>();
        for(int i=0;i<size;i++) {
            AppMsg object = new AppMsg();
            mDatas.add(object);
        }
        return mDatas;
    }

    /**
     * Five fixed tag labels, returned in insertion order.
     */
    public static List<String> getTestTags(){
        List<String> list = new ArrayList<>();
        list.add("备孕技巧");
        list.add("备孕检查");
        list.add("备孕调理");
        list.add("难孕难育");
        list.add("其他");
        return list;
    }

    /**
     * Fourteen categories that all use the same icon_default_logo drawable, so only the label
     * tells them apart; insertion order is the order returned.
     */
    public static List<RecordCategory> getTestRecordCategories(){
        List<RecordCategory> list = new ArrayList<>();
        list.add(new RecordCategory(R.drawable.icon_default_logo, "药物促排试孕"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "人工受精"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "试管促排取卵"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "胚胎移植"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "输卵管检查"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "宫腹腔镜"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "其它手术"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "报告留存"));

        list.add(new RecordCategory(R.drawable.icon_default_logo, "刮宫"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "医嘱记录"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "针灸记录"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "艾灸记录"));
        list.add(new RecordCategory(R.drawable.icon_default_logo, "经络疏通"));

        list.add(new RecordCategory(R.drawable.icon_default_logo, "其他"));


        return list;
    }


    /**
     * Five tasks; the last constructor argument rises from 2 to 6 down the list.
     */
    public static List<Task> getTestRecommendTasks(){
        List<Task> list = new ArrayList<>();
        list.add(new Task("回复内容", "5花生壳", "去回内容", 2));
        list.add(new Task("分享内容", "10花生壳", "去分享内容", 3));
        list.add(new Task("分享直播", "10花生壳", "去分享直播", 4));
        list.add(new Task("分享问答", "10花生壳", "去分享问答", 5));
        list.add(new Task("分享APP", "30花生壳", "去分享应用", 6));


        return list;
    }


    /**
     * The array is sized exactly three, and each slot gets its own Tag with only the name set, so
     * slots 0 to 2 are all non-null.
     */
    public static Tag[] getTestPushTags(){
        Tag[] tags = new Tag[3];
        Tag tag = new Tag();
        tag.setName("IT互联网");
        tags[0] = tag;

        Tag tag2 = new Tag();
        tag2.setName("巨宅");
        tags[1] = tag2;

        Tag tag3 = new Tag();
        tag3.setName("医疗保险");
        tags[2] = tag3;

        return tags;
    }


}
