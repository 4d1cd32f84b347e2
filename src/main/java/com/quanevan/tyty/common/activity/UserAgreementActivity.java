package com.quanevan.tyty.common.activity;

/* generated-by-core */
public class UserAgreementActivity {
    public static void startFromActivity(Object a0) {}
}
