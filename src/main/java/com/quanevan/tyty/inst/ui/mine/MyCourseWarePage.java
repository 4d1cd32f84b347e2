/*
 * A page form of MyCourseWareFragment whose page refresh reloads its data.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;

public class MyCourseWarePage extends MyCourseWareFragment {
    public MyCourseWarePage(BaseActivity context) { super(context); }

    @Override
    public void onPageRefresh() {
        reloadData();
    }
}
