package com.quanevan.tyty.common.app;

/* generated-by-core */
public class AppConfig {
    public static final int Permissions = 20000;
    public static final int user = 20001;
    public static final int permission = 20002;
    public static final int instance = 20003;
}
