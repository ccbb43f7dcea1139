/*
 * Stand-in for the Getui push SDK's notification message (Getui is not served by any registry),
 * written from this project's one caller, which only logs it. The stand-in never sends one.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
