/*
 * Stand-in for the JD Kepler SDK's ActionCallBck (Kepler is not served by any registry), written
 * from this project's one caller: the outcome of a request, data or error.
 */
package com.kepler.jd.Listener;

public interface ActionCallBck {

    void onDateCall(int code, String data);

    void onErrCall(int code, String msg);
}
