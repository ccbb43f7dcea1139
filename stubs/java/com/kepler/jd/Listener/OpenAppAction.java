/*
 * Stand-in for the JD Kepler SDK's OpenAppAction (Kepler is not served by any registry), written
 * from this project's one implementor: told the status of an attempt to open the JD app.
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {

    void onStatus(int status, String message);
}
