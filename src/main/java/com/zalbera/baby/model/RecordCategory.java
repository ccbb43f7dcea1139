/*
 * A record category offered when adding a record: its icon (a drawable id) and its name.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

public class RecordCategory implements Serializable {
    public int iconRes;
    public String name;

    public RecordCategory(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }
}
