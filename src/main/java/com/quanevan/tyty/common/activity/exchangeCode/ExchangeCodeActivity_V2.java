package com.quanevan.tyty.common.activity.exchangeCode;

/* generated-by-core */
public class ExchangeCodeActivity_V2 {
    public static void start(Object a0, Object a1, Object a2, Object a3) {}
    public static void start(Object a0, Object a1, Object a2, Object a3, Object a4) {}
}
