package com.quanevan.tyty.common.app;

/* generated-by-core */
public class AppGlobals {
    public static final int config = 20004;
    public static final int user = 20005;
    public static final int player = 20006;
    public static final int services = 20007;
}
