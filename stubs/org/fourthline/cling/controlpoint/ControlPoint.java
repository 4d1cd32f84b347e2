/*
 * Plain stand-in for Cling UPnP's ControlPoint (org.fourthline.cling.controlpoint): search()
 * looks for devices; there is no UPnP network here, so it finds none.
 */
package org.fourthline.cling.controlpoint;

public class ControlPoint {

    public void search() {
    }
}
