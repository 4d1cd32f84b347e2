package com.quanevan.tyty.inst.ui.common.header;

import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

public class HeaderTopMenuActivity extends ViewBaseActivity {
}
