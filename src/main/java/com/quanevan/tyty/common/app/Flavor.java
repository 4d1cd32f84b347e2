package com.quanevan.tyty.common.app;

/**
 * The build flavour the app runs as. The ZNQP flavour is a setting (flag "znqp", see AppContext.flag);
 * off unless set.
 */
public class Flavor {
    public static boolean isZnqp() {
        return AppContext.flag("znqp");
    }
}
