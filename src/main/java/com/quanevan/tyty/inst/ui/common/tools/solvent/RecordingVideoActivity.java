package com.quanevan.tyty.inst.ui.common.tools.solvent;

import com.quanevan.common.UI.activity.BaseActivity;

public class RecordingVideoActivity extends BaseActivity {
}
