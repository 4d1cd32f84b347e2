package com.quanevan.tyty.common.ui.activitystarter;

/** Opens a service of the app for the routes (ActivityRoutes.serviceStarter). */
public interface ServiceStarter {
}
