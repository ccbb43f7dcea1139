/*
 * Colour choices for tag labels drawn with white text.
 */
package com.zalbera.baby.util;

import android.graphics.Color;

import java.util.Random;

public class ColorUtils {
    private static final String[] TAG_BG_COLORS = {
            "#F06292", "#BA68C8", "#7986CB", "#4FC3F7", "#4DB6AC", "#81C784", "#FFB74D", "#FF8A65"
    };
    private static final Random RANDOM = new Random();

    /**
     * One of a fixed set of mid-tone colours, picked at random on each call.
     */
    public static int getRandomTagBgColor() {
        return Color.parseColor(TAG_BG_COLORS[RANDOM.nextInt(TAG_BG_COLORS.length)]);
    }
}
