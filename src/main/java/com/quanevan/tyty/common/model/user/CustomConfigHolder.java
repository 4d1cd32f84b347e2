package com.quanevan.tyty.common.model.user;

/* generated-by-core */
public class CustomConfigHolder {
    public Object modules;
    public CustomConfigHolder(Object a0) {
    }
}
