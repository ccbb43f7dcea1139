package com.zalbera.devlibrary.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtil {

    /**
     * Percentage rounded to two decimals before scaling, then rounded to the nearest int: 1 of 3
     * gives 0.33, so 33.
     * A total of 0 gives 0 instead of dividing by zero.
     */
    public static int getProgress(long progress, long total) {
        return total == 0 ? 0 : (int) Math.round(div(progress, total) * 100);
    }

    /**
     * Discount on a ten-based scale rounded to one decimal: price 200, discount_price 150 gives
     * 7.5.
     */
    public static double getDiscount(int price, int discount_price) {
        return Double.parseDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT))
                .format(((double) discount_price / price) * 10));
    }

    /**
     * 提供精确的除法运算。当发生除不尽的情况时，由scale参数指定精度。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的除运算结果
     */
    public static double div(double v1, double v2) {
        return div(v1, v2, 2);
    }

    /**
     * 提供精确的除法运算。当发生除不尽的情况时，由scale参数指定精度。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的除运算结果
     */
    private static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 stays 0.1 rather than
        // its exact binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Returns a number with exactly realNum digits, for example between 100 and 999 when realNum
     * is 3.
     */
    public static long generateRandomNumber(int realNum) {
        if (realNum < 1) {
            throw new IllegalArgumentException("随机数位数必须大于0");
        }
        // realNum位数的最小值 如:当realNum=3时,base=100
        double base = Math.pow(10.0, realNum - 1);
        // 生成[base, 10*base)之间的realNum位随机数
        return (long) (Math.random() * 9 * base) + (long) base;
    }



}
