package com.quanevan.tyty.common.ui.activitystarter;

/** Opens a activity of the app for the routes (ActivityRoutes.activityStarter). */
public interface ActivityStarter {
}
