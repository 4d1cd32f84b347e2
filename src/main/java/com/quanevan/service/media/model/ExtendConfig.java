/*
 * Entry of SElmTask's extend-config list: an enum key, a string value and a string value type.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class ExtendConfig implements Serializable {
    public eWorkcellExtendConfigType workcellExtendConfigType;
    public String configValue;
    public String configValueType;
}
