/*
 * Plain stand-in for Cling UPnP's AndroidUpnpServiceImpl (org.fourthline.cling.android): the
 * service the app binds to cast video to a TV. There is no UPnP network here; its binder is an
 * AndroidUpnpService whose searches find no device.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {

    private final IBinder binder = new UpnpBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static final class UpnpBinder extends Binder implements AndroidUpnpService {
        private final Registry registry = new Registry();
        private final ControlPoint controlPoint = new ControlPoint();

        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
