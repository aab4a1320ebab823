/*
 * Static helpers that average doubles, turn floats into ints or fixed-scale strings, and divide
 * with half-up rounding; each builds a BigDecimal from the exact binary value of its argument.
 */
package com.galteLix.app.tool;

import java.math.BigDecimal;

/**
 * 计算工具类
 */
public class ComputeUtils {

    /**
     * 求平均值
     *
     * @param nums 数值
     * @return 平均值
     */
    public static double computeAverage(double... nums) {
        double total = 0d;
        for (int i = 0; i < nums.length; i++) {
            total += nums[i];
        }
        // An empty argument list divides 0 by 0 and returns NaN.
        return total / nums.length;
    }

    /**
     * 四舍五入保留整数
     */
    public static int getInt(float f) {
        if (f == 0.0F)
            return 0;
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(f);
            // Mode 4 rounds half up, away from zero at .5, so 2.5f gives 3 and -2.5f gives -3; NaN
            // or infinite input makes the BigDecimal constructor throw, and 0 is returned.
            return decimal.setScale(0, 4).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 舍去小数保留整数
     */
    public static int getIntD(float f) {
        if (f == 0.0F)
            return 0;
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(f);
            // Mode 1 drops the fraction toward zero, so 2.7f gives 2 and -2.7f gives -2.
            return decimal.setScale(0, 1).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String numToString(float number, int scale) {
        return new BigDecimal(number).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * int类型除法
     *
     * @param scale 精度
     */
    public static double divide(int v1, int v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // A zero divisor throws ArithmeticException; divide(1, 3, 2) yields 0.33.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * float类型除法
     *
     * @param scale 精度
     */
    public static double divide(float v1, float v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
