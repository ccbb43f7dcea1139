/*
 * Returns a new mutable list of five fixed category tag strings, always in the same order.
 */
package com.zalbera.baby.util;

import java.util.ArrayList;
import java.util.List;

public class TagUtil {
    public static List<String> getTypeList(){
        List<String> list=new ArrayList<>();
        list.add("备孕");
        list.add("试管");
        list.add("怀孕");
        list.add("育儿");
        list.add("其他");
        return list;
    }
}
