/*
 * Fixed option lists the app offers locally: the pregnancy statuses (ids as stored in
 * User.userStatus) and the record types for medical (诊疗) and care (调理) records.
 */
package com.zalbera.baby.util;

import com.zalbera.baby.model.UStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppUtil {

    private static final String[] USTATUS_VALUES = {"备孕中", "怀孕中", "育儿中", "试管中"};

    /**
     * Status ids run from 1 in the order of USTATUS_VALUES; 0 means not chosen yet.
     */
    public static List<UStatus> getUStatusList() {
        List<UStatus> list = new ArrayList<>();
        for (int i = 0; i < USTATUS_VALUES.length; i++) {
            list.add(new UStatus(i + 1, USTATUS_VALUES[i]));
        }
        return list;
    }

    /**
     * The label for a status id, or "" for an id that has none.
     */
    public static String getUStatusValueById(int id) {
        return id >= 1 && id <= USTATUS_VALUES.length ? USTATUS_VALUES[id - 1] : "";
    }

    public static List<String> getZhenliaoTypeList() {
        return new ArrayList<>(Arrays.asList("药物促排试孕", "人工受精", "试管促排取卵", "胚胎移植",
                "输卵管检查", "宫腹腔镜", "刮宫", "其它手术", "报告留存", "其他"));
    }

    public static List<String> getTiaoliTypeList() {
        return new ArrayList<>(Arrays.asList("医嘱记录", "针灸记录", "艾灸记录", "经络疏通", "其他"));
    }
}
