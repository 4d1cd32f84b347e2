package com.quanevan.common.Utils;

public class NumberUtils {

    /**
     * Number of decimal digits of the number (the sign not counted); 0 has one digit.
     */
    public static int digitCount(long number) {
        return String.valueOf(Math.abs(number)).length();
    }
}
