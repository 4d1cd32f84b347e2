package com.quanevan.tyty.common.ui.activitystarter;

/** Opens a view of the app for the routes (ActivityRoutes.viewStarter). */
public interface ViewStarter {
}
