package com.quanevan.tyty.common.ui.webview.main;

import android.os.Bundle;

/**
 * The parameters the main page hands to the router for the personal centre and the homework
 * screens; the main activity that hosts the page supplies them.
 */
public interface MainPageDataProvider {

    Bundle getUserParam();

    Bundle getHomeworkParam();

    Bundle getPersonalHomeworkParam();
}
