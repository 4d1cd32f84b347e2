package com.quanevan.service.media.model;

public class ExtendConfig {
    public eWorkcellExtendConfigType workcellExtendConfigType;
    public String configValue;
    public eConfigValueType configValueType;
}
