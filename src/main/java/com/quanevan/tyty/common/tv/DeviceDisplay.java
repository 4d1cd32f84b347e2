package com.quanevan.tyty.common.tv;

/* generated-by-core */
public class DeviceDisplay {
}
