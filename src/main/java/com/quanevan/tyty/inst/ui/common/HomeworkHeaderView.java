package com.quanevan.tyty.inst.ui.common;

import com.quanevan.tyty.common.ui.base.BaseHeader;

public class HomeworkHeaderView extends BaseHeader {
}
