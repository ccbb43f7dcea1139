/*
 * One way of earning points, as listed on the rules screen: name, description and the amount.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

public class PointRule implements Serializable {
    public String name;
    public String desc;
    public String value;

    public PointRule(String name, String desc, String value) {
        this.name = name;
        this.desc = desc;
        this.value = value;
    }
}
