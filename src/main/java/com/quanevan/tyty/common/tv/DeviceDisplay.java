package com.quanevan.tyty.common.tv;

/**
 * A TV found on the network, as the device chooser lists it.
 */
public class DeviceDisplay {
    public final String id;
    public final String name;
    public final Object device;

    public DeviceDisplay(String id, String name, Object device) {
        this.id = id;
        this.name = name;
        this.device = device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceDisplay && id != null && id.equals(((DeviceDisplay) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return name != null ? name : id;
    }
}
