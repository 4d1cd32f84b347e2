/*
 * Work panel whose reload just runs the inherited loadWorks; MinePage calls reload when its tab is
 * selected and when its buttons toggle off.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;

public class RecordingWorkPage extends WorkPanelBase {

    public RecordingWorkPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void reload() {
        loadWorks();
    }
}
