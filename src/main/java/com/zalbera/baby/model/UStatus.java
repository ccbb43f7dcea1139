/*
 * A pregnancy status the user can choose: its id (stored as User.userStatus) and label.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

public class UStatus implements Serializable {
    public int id;
    public String value;

    public UStatus(int id, String value) {
        this.id = id;
        this.value = value;
    }
}
