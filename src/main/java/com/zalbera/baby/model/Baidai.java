/*
 * One option of the discharge (白带) picker: a short title, a description and whether it is
 * chosen.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

public class Baidai implements Serializable {
    public String title;
    public String desc;
    public boolean checked;

    public Baidai(String title, String desc, boolean checked) {
        this.title = title;
        this.desc = desc;
        this.checked = checked;
    }
}
