/*
 * Stand-in for the Getui push SDK's set-tag result (Getui is not served by any registry), written
 * from this project's one caller. The stand-in never sends one.
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
