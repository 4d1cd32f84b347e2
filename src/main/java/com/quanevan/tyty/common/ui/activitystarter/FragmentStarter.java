package com.quanevan.tyty.common.ui.activitystarter;

/** Opens a fragment of the app for the routes (ActivityRoutes.fragmentStarter). */
public interface FragmentStarter {
}
