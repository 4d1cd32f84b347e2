package com.quanevan.service.apppages.model;

public class CommonFunctionBean {
    public boolean isHot;
    public eMainItemActionType moduleActionType;
    public String superModuleType;
}
