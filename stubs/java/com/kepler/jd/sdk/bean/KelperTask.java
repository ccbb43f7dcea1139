/*
 * Stand-in for the JD Kepler SDK's KelperTask (Kepler is not served by any registry), written
 * from this project's one caller: a handle on a running request, which keeps the network task it
 * was given.
 */
package com.kepler.jd.sdk.bean;

public class KelperTask {

    private Object netLinker;

    public void setNetLinker(Object netLinker) {
        this.netLinker = netLinker;
    }
}
