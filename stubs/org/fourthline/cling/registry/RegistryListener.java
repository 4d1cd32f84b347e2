/*
 * Plain stand-in for Cling UPnP's RegistryListener (org.fourthline.cling.registry): what is told
 * of devices found on the network. No device is ever found here (see AndroidUpnpServiceImpl).
 */
package org.fourthline.cling.registry;

public interface RegistryListener {
}
