/*
 * Stand-in for the Getui push SDK's Tag (Getui is not served by any registry), written from this
 * project's one caller: a named push tag.
 */
package com.igexin.sdk;

public class Tag {

    private String name;

    public Tag() {
    }

    public void setName(String name) {
        this.name = name;
    }
}
