/*
 * Stand-in for the JD Kepler SDK's OpenSchemeCallback (Kepler is not served by any registry),
 * written from this project's implementors: told the scheme a page was opened with.
 */
package com.kepler.jd.Listener;

public interface OpenSchemeCallback {

    /**
     * @param scheme the scheme used, or an empty string when nothing was opened
     */
    void callback(String scheme);
}
