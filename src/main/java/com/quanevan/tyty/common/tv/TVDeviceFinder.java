package com.quanevan.tyty.common.tv;

/* generated-by-core */
public class TVDeviceFinder {
    public TVDeviceFinder() {
    }
    public void setDiscoveryListener(Object a0) {}
    public interface DeviceDiscoveryListener {
        Object getDeviceDisplay(Object a0);
    }
}
