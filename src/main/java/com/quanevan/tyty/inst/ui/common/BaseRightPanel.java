package com.quanevan.tyty.inst.ui.common;

import com.quanevan.common.UI.activity.BaseActivity;

public class BaseRightPanel extends BaseListFragment {
}
