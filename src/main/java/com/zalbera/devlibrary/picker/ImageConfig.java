/*
 * Filter for the images PhotoPickerActivity lists: images smaller than these limits are left out.
 * The defaults (all 0) list every image.
 */
package com.zalbera.devlibrary.picker;

import java.io.Serializable;

public class ImageConfig implements Serializable {

    /**
     * Smallest width in pixels.
     */
    public int minWidth = 0;

    /**
     * Smallest height in pixels.
     */
    public int minHeight = 0;

    /**
     * Smallest file size in bytes.
     */
    public long minSize = 0;
}
