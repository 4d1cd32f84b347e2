package com.quanevan.tyty.common.ui.activitystarter;

/** Opens a dialog of the app for the routes (ActivityRoutes.dialogStarter). */
public interface DialogStarter {
}
