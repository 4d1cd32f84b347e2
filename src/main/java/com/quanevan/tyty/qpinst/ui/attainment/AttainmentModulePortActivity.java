/*
 * Reuses AttainmentModuleActivity unchanged under a separate activity class.
 */
package com.quanevan.tyty.qpinst.ui.attainment;

import com.quanevan.tyty.inst.ui.attainment.AttainmentModuleActivity;

public class AttainmentModulePortActivity extends AttainmentModuleActivity {

}
