package com.quanevan.tyty.inst.ui.common.header;

import com.quanevan.tyty.common.ui.base.BaseHeader;

public class ExtraHeaderHolder extends BaseHeader {
}
