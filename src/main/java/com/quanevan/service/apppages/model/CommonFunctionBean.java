/*
 * One drawer function: its action type, its superModuleType and whether it is marked hot.
 */
package com.quanevan.service.apppages.model;

import java.io.Serializable;

public class CommonFunctionBean implements Serializable {
    public boolean isHot;
    public eMainItemActionType moduleActionType;
    public eMainItemActionType superModuleType;
}
