/*
 * Wraps java.math.BigDecimal arithmetic for amounts passed around as strings or doubles, and
 * returns strings, doubles, floats or ints. Double inputs go through Double.toString before
 * becoming BigDecimal, so the short decimal text is used rather than the exact binary value. Many
 * methods print the stack trace of a failure and return a fallback such as Const.ZERO_MONEY, "0"
 * or zero instead of throwing, but get2Num, getNum, compareTo and getIntValue let parse errors
 * reach the caller. The methods share no state; only the getNum2String overloads call one another,
 * going from string to double to DecimalFormat.
 */
package com.telrenor.sts.utils;

import com.telrenor.sts.constdata.Const;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BigDecimalUtils {

    /**
     * Rounds to two decimals with HALF_UP, so "2.345" becomes 2.35; a malformed string throws
     * NumberFormatException to the caller.
     */
    public static BigDecimal get2Num(String num) {
        return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public static String add(String a, String b) {
        // Returned unchanged when either operand fails to parse; only NumberFormatException is
        // caught.
        String add = Const.ZERO_MONEY;
        try {
            // toString keeps the larger operand scale, so "1.50" plus "2" gives "3.50".
            add = new BigDecimal(a).add(new BigDecimal(b)).toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return add;
    }

    public static String getNumString(String num) {
        // Null or empty input is handed back as is rather than converted.
        if (StringUtils.isEmpty(num)) {
            return num;
        }
        try {
            // Rounds half up to a whole number, so "2.5" gives "3" and "2.4" gives "2".
            return String.valueOf(new BigDecimal(num).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Non-numeric text is returned with its line breaks removed instead of a number.
            return num.replace("\n", "");
        }
    }

    public static String getNum2String(String price) {
        return getNum2String(price, 2);
    }

    public static String getNum2String(String price, int len) {
        if (StringUtils.isEmpty(price)) {
            // Empty input yields Const.ZERO_MONEY without parsing.
            return Const.ZERO_MONEY;
        }
        try {
            // Const.RMB_UNIT is stripped first so a price carrying it still parses.
            price = price.replace(Const.RMB_UNIT, "");
            // Rounding to two places happens before formatting, so a larger len only pads zeros:
            // "1.005" becomes 1.01 and with len 4 prints "1.0100".
            return getNum2String(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), len);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return Const.ZERO_MONEY;
        }
    }

    public static String getNum2String(double d) {
        return getNum2String(d, 2);
    }

    public static String getNum2String(double d, int len) {
        StringBuilder sb = new StringBuilder();
        // With len 2 the pattern is "0.00"; the leading 0 keeps one integer digit, so 0.5 prints
        // "0.50".
        sb.append(0);
        sb.append(".");
        for (int i = 1; i <= len; i++) {
            sb.append("0");
        }
        DecimalFormat df = new DecimalFormat(sb.toString());
        // DecimalFormat rounds HALF_EVEN by default, unlike the HALF_UP used elsewhere in this
        // class.
        return df.format(d);
    }

    public static String mulStr(String v1, String v2, int len) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            // HALF_DOWN rounds an exact half toward zero: "1.5" times "0.5" is 0.75, which at len
            // 1 becomes "0.7".
            return b1.multiply(b2).setScale(len, BigDecimal.ROUND_HALF_DOWN).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return Const.ZERO_MONEY;
        }
    }

    public static String mulStr(String v1, String v2) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            // No rescaling, so the result scale is the sum of the operand scales: "1.50" times "2"
            // gives "3.00".
            return b1.multiply(b2).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static int mulStrIntValue(String v1, String v2) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            // intValue drops the fraction, so "2.5" times "3", which is 7.5, yields 7.
            return b1.multiply(b2).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static double sub(double v1, double v2) {
        double result = 0.0d;
        try {
            // Double.toString gives the shortest decimal text, so 0.3 minus 0.1 yields 0.2 rather
            // than 0.19999999999999998.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            result = b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String sub(String v1, String v2, int len) {
        String result = Const.ZERO_MONEY;
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            result = b1.subtract(b2).setScale(len, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static double mul(double v1, double v2) {
        double result = 0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            result = b1.multiply(b2).doubleValue();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String mul(double v1, double v2, int len) {
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // Uses the same HALF_DOWN rounding as mulStr with len.
            return b1.multiply(b2).setScale(len, BigDecimal.ROUND_HALF_DOWN).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static BigDecimal getNum(String num, int len) {
        return new BigDecimal(num).setScale(len, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * @param v1
     * @param v2
     * @param scale:  保留scale 位小数
     * @return double   v1除以v2的结果
     */
    public static double div(double v1, double v2, int scale) {
        double result = 0;
        try {
            if (scale < 0) {
                // This exception is caught by the method's own catch, so a negative scale just
                // yields 0.
                throw new IllegalArgumentException(
                        "The scale must be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // Division by zero throws ArithmeticException, which is also caught and yields 0; 10
            // divided by 3 at scale 2 gives 3.33.
            result = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param v1
     * @param v2
     * @param scale:  保留scale 位小数
     * @return String   v1除以v2的结果
     */
    public static String div(String v1, String v2, int scale) {
        String result = "0";
        try {
            if (scale < 0) {
                throw new IllegalArgumentException(
                        "The scale must be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            // toString keeps trailing zeros at the requested scale, so "1" divided by "4" at scale
            // 3 gives "0.250".
            result = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int compareTo(String str1, String str2) {
        if (StringUtils.isEmpty(str1)) {
            // Empty sides compare as Const.ZERO_MONEY; non-empty text that does not parse still
            // throws NumberFormatException.
            str1 = Const.ZERO_MONEY;
        }
        if (StringUtils.isEmpty(str2)) {
            str2 = Const.ZERO_MONEY;
        }
        // BigDecimal.compareTo ignores scale, so "1.0" and "1.00" compare equal and give 0; other
        // results are -1 or 1.
        return new BigDecimal(str1).compareTo(new BigDecimal(str2));// 注意是大数字在前小数字在后返回1
    }

    public static int getIntValue(String s) {
        if (!StringUtils.isEmpty(s)) {
            // intValue truncates toward zero, so "-2.7" gives -2.
            return new BigDecimal(s).intValue();
        }

        return 0;
    }

    public static float getFloatValue(double f) {
        float result;
        try {
            // new BigDecimal(double) throws NumberFormatException for NaN or infinity, which falls
            // through to the plain cast below.
            result = new java.math.BigDecimal(f).floatValue();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (float) f;
    }

    public static float divFloatValue(String v1, String v2, int scale) {
        float result = 0;
        try {
            if (scale < 0) {
                throw new IllegalArgumentException(
                        "The scale must be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            // Rounded half up to scale places before narrowing to float, so "2" divided by "3" at
            // scale 2 yields 0.67f; a bad scale, bad text or a zero divisor leaves 0.
            result = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
