package com.ralrevio.common.util;

public class NumberUtils {
    
    /**
     * Null means absent: one null returns the other argument, and both null returns null. Sums
     * overflow as ordinary boxed arithmetic.
     */
    public static Float add(Float a, Float b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return a + b;
    }
    
    public static Integer add(Integer a, Integer b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return a + b;
    }
    
    public static Long add(Long a, Long b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return a + b;
    }
    
    /**
     * max is applied before min, so if min > max the result is min: between(5, 10, 0) gives 10. A
     * NaN value passes through unchanged.
     */
    public static float between(float val, float min, float max) {
        if (val > max)
            val = max;
        if (val < min)
            val = min;
        return val;
    }
    
    public static Float max(Float a, Float b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        // Math.max returns NaN if either argument is NaN.
        return Math.max(a, b);
    }
    
    public static Byte max(Byte a, Byte b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        // The cast cannot change the value, since Math.max returns one of the two byte inputs.
        return (byte) Math.max(a, b);
    }
    
    public static Integer max(Integer a, Integer b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return Math.max(a, b);
    }
    
    public static Short max(Short a, Short b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return (short) Math.max(a, b);
    }
    
    public static Short min(Short a, Short b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return (short) Math.min(a, b);
    }
    
    public static Float min(Float a, Float b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return Math.min(a, b);
    }
    
    /**
     * Rounds a value down to a multiple of <i>multiple</i>;
     * 
     * e.g. if you had 3-digit phone numbers you could do this to round down to 00s.
     * 
     * <pre>{@code
     * NumberUtils.roundDownTo(123, 100) == 100
     * NumberUtils.roundDownTo(456, 100) == 400
     * }</pre> 
     * 
     * @param value not negative
     * @param multiple not negative
     */
    public static long roundDownTo(long value, long multiple) {
        // 1234 % 100 = 34
        return value - (value % multiple);
    }
    
    /**
     * Rounds a value down to a multiple of <i>multiple</i>;
     * 
     * e.g. if you had 3-digit phone numbers you could do this to round down to 00s.
     * 
     * <pre>{@code
     * NumberUtils.roundDownTo(123, 100) == 100
     * NumberUtils.roundDownTo(456, 100) == 400
     * }</pre> 
     * 
     * @param value not negative
     * @param multiple not negative
     */
    public static int roundDownTo(int value, int multiple) {
        // 1234 % 100 = 34
        return value - (value % multiple);
    }
    
    /**
     * Rounds a value up to a multiple of <i>multiple</i>;
     * 
     * e.g. if you had 3-digit phone numbers you could do this to round up to 00s.
     * 
     * <pre>{@code
     * NumberUtils.roundUpTo(123, 100) == 200
     * NumberUtils.roundUpTo(456, 100) == 500
     * }</pre> 
     * 
     * @param value not negative
     * @param multiple not negative
     */
    public static long roundUpTo(long value, long multiple) {
        // A multiple of 0 throws ArithmeticException. A negative value leaves diff <= 0, so it is
        // returned unchanged: roundUpTo(-150, 100) gives -150.
        long diff = value % multiple; // 789 % 100 = 89
        if (diff > 0) {
            value = (value - diff) + multiple; // (789 - 89) + 100 = 800
        }
        return value;
    }
    
    /**
     * Rounds a value up to a multiple of <i>multiple</i>;
     * 
     * e.g. if you had 3-digit phone numbers you could do this to round up to 00s.
     * 
     * <pre>{@code
     * NumberUtils.roundUpTo(123, 100) == 200
     * NumberUtils.roundUpTo(456, 100) == 500
     * }</pre> 
     * 
     * @param value not negative
     * @param multiple not negative
     */
    public static int roundUpTo(int value, int multiple) {
        // A multiple of 0 throws ArithmeticException. A negative value is returned unchanged, and
        // a value near Integer.MAX_VALUE can overflow when multiple is added.
        int diff = value % multiple; // 789 % 100 = 89
        if (diff > 0) {
            value = (value - diff) + multiple; // (789 - 89) + 100 = 800
        }
        return value;
    }
    
    /**
     * Same order as the float version: when min > max, min wins.
     */
    public static double between(double val, double min, double max) {
        if (val > max)
            val = max;
        if (val < min)
            val = min;
        return val;
    }
    
    public static int between(int val, int min, int max) {
        if (val > max)
            val = max;
        if (val < min)
            val = min;
        return val;
    }
    
    public static long between(long val, long min, long max) {
        if (val > max)
            val = max;
        if (val < min)
            val = min;
        return val;
    }
}
