/*
 * In-memory values kept for the life of the process.
 */
package com.zalbera.baby.util;

import com.zalbera.baby.model.InitialAdTK;

public class Cache {
    /**
     * Pop-up ad from the start-up ad request, shown later by the main screen; null when none came.
     */
    public static InitialAdTK tkAd;
}
