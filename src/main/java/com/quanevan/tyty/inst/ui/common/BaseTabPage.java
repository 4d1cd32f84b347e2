package com.quanevan.tyty.inst.ui.common;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;

public class BaseTabPage extends BaseSubview {
}
