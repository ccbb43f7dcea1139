/*
 * A row of the local points list: what the points were for, when, how many, and whether they
 * were gained (isAdd) or spent.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

public class PointRecord implements Serializable {
    public String name;
    public String date;
    public String value;
    public boolean isAdd;
}
