package com.quanevan.tyty.inst.ui.common.header;

import android.widget.TextView;

public class HeaderTextview extends TextView {
}
