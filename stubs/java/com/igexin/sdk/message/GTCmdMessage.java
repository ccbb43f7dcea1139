/*
 * Stand-in for the Getui push SDK's command-result message (Getui is not served by any
 * registry), written from this project's one caller. The stand-in never sends one.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }
}
