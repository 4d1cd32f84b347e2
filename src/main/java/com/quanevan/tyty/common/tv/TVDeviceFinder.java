package com.quanevan.tyty.common.tv;

import org.fourthline.cling.registry.RegistryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the TVs (UPnP media renderers) the registry reports while a search runs, and hands the
 * whole list to the discovery listener each time it changes.
 */
public class TVDeviceFinder implements RegistryListener {

    public interface DeviceDiscoveryListener {
        void onDevicesChanged(List<DeviceDisplay> deviceDisplays);
    }

    private final List<DeviceDisplay> devices = new ArrayList<>();
    private DeviceDiscoveryListener discoveryListener;

    public TVDeviceFinder() {
    }

    public void setDiscoveryListener(DeviceDiscoveryListener listener) {
        discoveryListener = listener;
    }

    public void deviceAdded(DeviceDisplay device) {
        if (device != null && !devices.contains(device)) {
            devices.add(device);
            notifyListener();
        }
    }

    public void deviceRemoved(DeviceDisplay device) {
        if (devices.remove(device)) {
            notifyListener();
        }
    }

    public List<DeviceDisplay> getDevices() {
        return new ArrayList<>(devices);
    }

    private void notifyListener() {
        if (discoveryListener != null) {
            discoveryListener.onDevicesChanged(new ArrayList<>(devices));
        }
    }
}
