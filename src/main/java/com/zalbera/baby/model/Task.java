/*
 * A task that earns points: its name, the reward text, the button text and its type, which tells
 * what the button does.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

public class Task implements Serializable {
    public String name;
    public String value;
    public String action;
    public int type;

    public Task(String name, String value, String action, int type) {
        this.name = name;
        this.value = value;
        this.action = action;
        this.type = type;
    }
}
